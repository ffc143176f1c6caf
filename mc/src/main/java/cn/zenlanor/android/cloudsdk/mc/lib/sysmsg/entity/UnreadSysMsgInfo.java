/*
 * Summarises unread system messages for one capacity: how many are unread and when the latest one
 * was created. It converts to and from a ConnectMessages.Entry. The capacity's string value
 * becomes the entry key, count holds the unread number and timestamp holds the last creation time.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity;

import cn.zenlanor.android.cloudsdk.com.interfaces.IPbConverter;
import cn.zenlanor.android.cloudsdk.mc.message.ConnectMessages;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.UnreadSysMsg;

public class UnreadSysMsgInfo implements
        IPbConverter<UnreadSysMsgInfo, ConnectMessages.Entry>, UnreadSysMsg {

    /**
     * These fields are package-private, so code in the same package can read them directly as well
     * as through the getters.
     */
    CapacityIdEnum capacityId;
    int            unreadCount;
    long           lastMsgCreateTime;


    public UnreadSysMsgInfo() {
    }
    public UnreadSysMsgInfo(CapacityIdEnum capacityId, int unreadCount, long lastMsgCreateTime) {
        this.capacityId = capacityId;
        this.unreadCount = unreadCount;
        this.lastMsgCreateTime = lastMsgCreateTime;
    }

    /**
     * Reads from src, not this. capacityId must be set, or getValue throws NullPointerException.
     */
    public ConnectMessages.Entry toPb(UnreadSysMsgInfo src) {
        ConnectMessages.Entry entry = new ConnectMessages.Entry();

        entry.key       = src.capacityId.getValue();
        entry.count     = src.unreadCount;
        entry.timestamp = src.lastMsgCreateTime;

        return entry;
    }

    /**
     * Overwrites all three fields of this object from the entry and returns this, so it can be
     * chained after new UnreadSysMsgInfo().
     */
    public UnreadSysMsgInfo fromPb(ConnectMessages.Entry src) {
        setCapacityId(CapacityIdEnum.CapacityIdOf(src.key));
        setUnreadCount(src.count);
        setLastMsgCreateTime(src.timestamp);
        return this;
    }

    /**
     * Returns the same field as getCapacityId under a second name.
     */
    public CapacityIdEnum getSysMsgCapacityId() {
        return this.capacityId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getLastMsgCreateTime() {
        return lastMsgCreateTime;
    }

    public CapacityIdEnum getCapacityId() {
        return capacityId;
    }

    public void setCapacityId(CapacityIdEnum capacityId) {
        this.capacityId = capacityId;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setLastMsgCreateTime(long lastMsgCreateTime) {
        this.lastMsgCreateTime = lastMsgCreateTime;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UnreadSysMsgInfo{");
        sb.append("capacityIdEnum=").append(this.capacityId);
        sb.append(", unreadCount=").append(this.unreadCount);
        sb.append(", lastMsgCreateTime=").append(this.lastMsgCreateTime);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Delegates to toPb. convert2Entity below delegates to fromPb and likewise mutates and returns
     * this.
     */
    @Override
    public ConnectMessages.Entry convert2PB(UnreadSysMsgInfo src) {
        return toPb(src);
    }

    @Override
    public UnreadSysMsgInfo convert2Entity(ConnectMessages.Entry src) {
        return fromPb(src);
    }

}
