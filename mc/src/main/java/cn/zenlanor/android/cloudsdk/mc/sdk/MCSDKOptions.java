package cn.zenlanor.android.cloudsdk.mc.sdk;

/**
 * sdk 配置选项类
 */
public class MCSDKOptions {
}
