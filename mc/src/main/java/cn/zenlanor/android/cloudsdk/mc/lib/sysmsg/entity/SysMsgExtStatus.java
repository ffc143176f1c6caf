/*
 * Carries an extended-status change for one message: the msgId it targets, the new ExtStatusEnum
 * and the time of the change. It can be built from a status message or from a count message, whose
 * fields map differently. DBManager.updateExtStatus copies extStatus and updateTime onto the
 * stored row with the same msgId.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity;

import cn.zenlanor.android.cloudsdk.mc.message.RecordMessages;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessageExtStatus;

public class SysMsgExtStatus implements SysMessageExtStatus {

    private String msgId;

    private ExtStatusEnum extStatus;

    private long updateTime;

    public SysMsgExtStatus() {
    }

    /**
     * Maps a StatusMessage: value gives the msgId, code the ext status and time the update time.
     */
    public SysMsgExtStatus(RecordMessages.StatusMessage statusMessage) {
        this.msgId      = statusMessage.value;
        this.extStatus  = ExtStatusEnum.valueOf(statusMessage.code);
        this.updateTime = statusMessage.time;
    }

    /**
     * Reuses a CountMessage's fields: name is the msgId, count the ext status code and size the
     * update time.
     */
    public SysMsgExtStatus(RecordMessages.CountMessage  countMessage) {
        this.msgId      = countMessage.name;
        this.extStatus  = ExtStatusEnum.valueOf(countMessage.count);
        this.updateTime = countMessage.size;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public ExtStatusEnum getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(ExtStatusEnum extStatus) {
        this.extStatus = extStatus;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SysMsgExtStatus{");
        sb.append("msgId='").append(msgId).append('\'');
        sb.append(", extStatus=").append(extStatus);
        sb.append(", updateTime=").append(updateTime);
        sb.append('}');
        return sb.toString();
    }
}
