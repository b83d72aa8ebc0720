package cn.lorvaria.heroicbattleassist2.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the background ad loader of non-Xiaomi phones. The ad network can't be had here:
 * the service only runs, from MainPage's start until Back stops it, and loads nothing.
 */
public class BTGGservice extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started and stopped but not bound.
        return null;
    }
}
