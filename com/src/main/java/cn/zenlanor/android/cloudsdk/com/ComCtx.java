/*
 * Holds one process-wide Context in a public static field, which is null until something assigns
 * it.
 */
package cn.zenlanor.android.cloudsdk.com;

import android.content.Context;

/**
 * The application context, kept by MCLib.init.
 */
public class ComCtx {
    public static Context sContext;
}
