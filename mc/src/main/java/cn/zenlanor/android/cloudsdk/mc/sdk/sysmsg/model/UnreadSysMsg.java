/*
 * A read-only count per capacity; a single message gives a count of 1 and its own create time.
 */
package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model;

import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;

/**
 * The unread messages of one capacity: how many, and when the last one was created.
 */
public interface UnreadSysMsg {
    CapacityIdEnum getCapacityId();

    int getUnreadCount();

    long getLastMsgCreateTime();
}
