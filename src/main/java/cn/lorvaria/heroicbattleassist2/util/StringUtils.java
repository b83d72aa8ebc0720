/*
 * Reads a string from the application's manifest meta-data by key.
 */
package cn.lorvaria.heroicbattleassist2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class StringUtils {

    /**
     * The application's meta-data value under key, or null when there is none.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A manifest with no meta-data gives a null bundle; getString also gives null for a
            // key whose value is not a string.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
