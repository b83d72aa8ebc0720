/*
 * Logs an exception with its stack trace; a null message is logged as "null".
 */
package cn.lorvaria.heroicbattleassist2.util;

import android.util.Log;

public class LogUtil {

    public static void error(Exception e) {
        Log.e("heroicbattleassist2", String.valueOf(e.getMessage()), e);
    }
}
