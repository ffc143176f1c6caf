/*
 * List helpers that treat null as empty: null converts to an empty array or to a new empty list.
 */
package cn.zenlanor.android.cloudsdk.com.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtil {
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static String[] toStringArray(List<String> list) {
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    public static List<String> toList(String[] array) {
        // The copy into an ArrayList matters because Arrays.asList is fixed-size; the result can
        // grow.
        return array == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(array));
    }
}
