package cn.trinea.android.common.service.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the image cache of a common library that can't be had here. Images are kept in
 * memory by URL, fetched over HTTP on a worker thread when missing, and can be saved to and loaded
 * from the app's SQLite database under a tag.
 */
public class ImageCache {
    private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Fills view with the image at url: at once when it is kept, else once it has arrived.
     */
    public void get(final String url, final ImageView view) {
        byte[] data = images.get(url);
        if (data != null) {
            show(data, view);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    final byte[] fetched = out.toByteArray();
                    images.put(url, fetched);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(fetched, view);
                        }
                    });
                } catch (IOException e) {
                    // The view keeps its empty image.
                }
            }
        }.start();
    }

    private static void show(byte[] data, ImageView view) {
        view.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    public void saveDataToDb(Context context, String tag) {
        SQLiteDatabase db = open(context);
        db.delete("image_cache", "tag = ?", new String[] { tag });
        for (Map.Entry<String, byte[]> image : images.entrySet()) {
            ContentValues values = new ContentValues();
            values.put("tag", tag);
            values.put("url", image.getKey());
            values.put("data", image.getValue());
            db.insert("image_cache", null, values);
        }
        db.close();
    }

    public void loadDataFromDb(Context context, String tag) {
        SQLiteDatabase db = open(context);
        Cursor cursor = db.query("image_cache", new String[] { "url", "data" }, "tag = ?",
                new String[] { tag }, null, null, null);
        while (cursor.moveToNext()) {
            images.put(cursor.getString(0), cursor.getBlob(1));
        }
        cursor.close();
        db.close();
    }

    private static SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("image_cache.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS image_cache (tag TEXT, url TEXT, data BLOB)");
        return db;
    }
}
