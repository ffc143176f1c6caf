/*
 * Tags a device registration with the vendor that issued the ID.
 */
package cn.zenlanor.android.cloudsdk.push.sdk;

public enum PushType {
    MI,
    HuaWei
}
