/*
 * Gives callers one place to read a timestamp in milliseconds since the Unix epoch.
 */
package cn.zenlanor.android.cloudsdk.com;

/**
 * Server time as the SDK knows it: the local clock, since nothing syncs it.
 */
public class ServerTime {
    public static long getServerTime() {
        return System.currentTimeMillis();
    }
}
