/*
 * Lets Volley's ImageLoader reuse decoded bitmaps by URL and evicts the least recently used ones
 * past the size limit.
 */
package cn.lorvaria.heroicbattleassist2.dialog.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Keeps up to 10 MB of decoded images for Volley's ImageLoader.
 */
public class BitmapCache implements ImageCache {
    /**
     * The limit is in bytes because sizeOf counts bytes: 10485760 in all.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // A 100×100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40000.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
