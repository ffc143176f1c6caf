/*
 * Seven login states for the app, declared without values, so each ordinal follows declaration
 * order.
 */
package cn.zenlanor.android.cloudsdk.com;

/**
 * Login status as the app sees it.
 */
public enum StatusCode {
    INVALID,
    UNLOGIN,
    CONNECTING,
    LOGINING,
    LOGINED,
    AUTH_ERROR,
    VER_ERROR
}
