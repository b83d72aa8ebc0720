package cn.lorvaria.heroicbattleassist2;

import android.app.Application;

import cn.trinea.android.common.service.impl.ImageCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MainApplication extends Application {
    /**
     * Created in onCreate before any activity starts, and shared by every request in the app.
     */
    public static RequestQueue queue;
    // The floating ads' {status, AdverData} options; nothing sets them yet.
    public static Object optionAd, optionAdtwo;
    public static ImageCache IMAGE_CACHE;

    @Override
    public void onCreate() {
        super.onCreate();
        queue = Volley.newRequestQueue(this);
        // MainPage saves the images under this tag when it is destroyed.
        IMAGE_CACHE = new ImageCache();
        IMAGE_CACHE.loadDataFromDb(this, "IMAGE_CACHE");
    }
}
