package cn.trinea.android.common.util;

import java.util.List;

/**
 * Stand-in for the list helper of a common library that can't be had here.
 */
public class ListUtils {

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
