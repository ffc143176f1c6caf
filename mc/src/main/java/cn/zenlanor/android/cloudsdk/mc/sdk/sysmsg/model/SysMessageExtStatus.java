/*
 * A read-only pairing of a message id with its ext status and the time that status changed.
 */
package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model;

import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;

/**
 * The ext status of one message and when it changed.
 */
public interface SysMessageExtStatus {
    String getMsgId();

    ExtStatusEnum getExtStatus();

    long getUpdateTime();
}
