package cn.lorvaria.heroicbattleassist2.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started for a floating ad that offers a download; the download itself is not part of this
 * program yet.
 */
public class DownloadServices extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so it can be started but not bound.
        return null;
    }
}
