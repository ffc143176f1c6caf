/*
 * Each logger fixes its tag once from a class's simple name and sends every level call to
 * android.util.Log under that tag.
 */
package cn.zenlanor.android.cloudsdk.com.util;

import android.util.Log;

/**
 * android.util.Log under the class's simple name; a message with arguments goes through
 * String.format.
 */
public class SdkLog {
    private final String tag;

    private SdkLog(String tag) {
        this.tag = tag;
    }

    public static SdkLog getLogger(Class<?> cls) {
        return new SdkLog(cls.getSimpleName());
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is logged as given, so a literal % in it is not read as a
        // format specifier; with arguments, a bad pattern makes String.format throw.
        return args.length == 0 ? msg : String.format(msg, args);
    }

    public void v(String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    public void d(String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public void i(String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public void e(String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }
}
