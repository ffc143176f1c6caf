/*
 * Process-wide push switches and credentials held in plain static fields with getters and setters;
 * nothing checks the values, and each setter simply overwrites the previous one. Whatever reads
 * them sees only what was set before it ran, so the app must finish setting them before push
 * initialisation.
 */
package cn.zenlanor.android.cloudsdk.com;

/**
 * Vendor push settings, set by the app before PushClient.init. Both vendors are off by default.
 */
public class PushSetting {
    /**
     * This flag alone says whether mi push is on; the app ID and key are stored whatever its
     * value.
     */
    private static boolean miPushEnable = false;
    private static String miPushAppID = "";
    private static String miPushAppKey = "";
    /**
     * The hw vendor has only an on/off switch here, with no credentials.
     */
    private static boolean hwPushEnable = false;

    public static boolean isMiPushEnable() {
        return miPushEnable;
    }

    public static void setMiPushEnable(boolean enable) {
        miPushEnable = enable;
    }

    public static String getMiPushAppID() {
        return miPushAppID;
    }

    public static void setMiPushAppID(String appID) {
        miPushAppID = appID;
    }

    public static String getMiPushAppKey() {
        return miPushAppKey;
    }

    public static void setMiPushAppKey(String appKey) {
        miPushAppKey = appKey;
    }

    public static boolean isHwPushEnable() {
        return hwPushEnable;
    }

    public static void setHwPushEnable(boolean enable) {
        hwPushEnable = enable;
    }
}
