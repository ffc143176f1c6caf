/*
 * Opens a private SharedPreferences file and compares the version stored in it with the one the
 * subclass passes. On a mismatch it calls onUpdateVersion with the stored value, then records the
 * new one.
 */
package cn.zenlanor.android.cloudsdk.com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file that keeps its own version; a subclass hears of a version change
 * through onUpdateVersion.
 */
public abstract class BaseSp {
    private static final String KEY_VERSION = "sp_version";

    protected final SharedPreferences sp;

    protected BaseSp(Context context, String fileName, int version) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        int oldVersion = sp.getInt(KEY_VERSION, 0);
        if (oldVersion != version) {
            // This runs inside the base constructor, before the subclass's own field initialisers,
            // so an override may rely only on sp; if it throws, the old version stays and the
            // update runs again next time.
            onUpdateVersion(oldVersion);
            sp.edit().putInt(KEY_VERSION, version).apply();
        }
    }

    /**
     * Called when the file was written by another version; 0 for a new file.
     */
    protected abstract void onUpdateVersion(int oldVersion);
}
