/*
 * A read-only view of a system message: its ids, sender and receiver, capacity, send status,
 * content, timestamps, and read and ext statuses.
 */
package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model;

import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ReadStatusEnum;

/**
 * A system message; create one with SysMsgBuilder.
 */
public interface SysMessage {
    /**
     * Boxed so that it can be null for a message that has not been saved yet.
     */
    Long getDbId();

    String getMsgId();

    String getFromUserId();

    String getToUserId();

    CapacityIdEnum getCapacityId();

    MsgStatusEnum getStatus();

    String getContent();

    long getCreateTime();

    long getUpdateTime();

    ReadStatusEnum getReadStatus();

    ExtStatusEnum getExtStatus();
}
