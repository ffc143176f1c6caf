/*
 * Holds one stored system message (row key, message and user ids, times, enum states and content)
 * and maps it to and from a Messages.Record for transport. toPb reads from its argument and
 * encrypts the content into payload. fromPb fills this object from a record, decrypts payload and
 * returns this. DBManager persists these objects and uses dbId as the row key.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.entity;

import cn.zenlanor.android.cloudsdk.com.interfaces.IPbConverter;
import cn.zenlanor.android.cloudsdk.com.security.Security;
import cn.zenlanor.android.cloudsdk.mc.message.Messages;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ExtStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.MsgStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.ReadStatusEnum;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model.SysMessage;

/**
 * A stored system message, also converted to and from the generic Messages.Record shape.
 */
public class SysMessageEntity implements IPbConverter<SysMessageEntity, Messages.Record>, SysMessage {
    /**
     * Null for an entity not yet stored. DBManager.insert fills it from the returned row id.
     */
    private Long dbId;
    /**
     * DBManager's msgId lookups, markAsRead and updateExtStatus match rows on this value.
     */
    private String msgId;
    private String  fromUserId;
    private String  toUserId;
    private long    createTime;
    private long    updateTime;
    private ReadStatusEnum readStatus;

    private ExtStatusEnum extStatus;

    private CapacityIdEnum capacityId;
    private String         content;
    private MsgStatusEnum status;

    /**
     * Takes every column in declaration order, including dbId.
     */
    public SysMessageEntity(Long dbId, String msgId, String fromUserId, String toUserId, long createTime,
                            long updateTime, ReadStatusEnum readStatus, ExtStatusEnum extStatus,
                            CapacityIdEnum capacityId,
                            String content, MsgStatusEnum status) {

        this.dbId       = dbId;
        this.msgId      = msgId;
        this.fromUserId = fromUserId;
        this.toUserId   = toUserId;

        this.createTime = createTime;
        this.updateTime = updateTime;

        this.readStatus = readStatus;
        this.extStatus  = extStatus;
        this.capacityId = capacityId;

        this.content = content;
        this.status  = status;
    }

    public SysMessageEntity() {
    }

    /**
     * Maps fields as follows: title=msgId, subtitle=fromUserId, summary=toUserId,
     * description=capacity value, type=read status, level=ext status, status=status,
     * payload=encrypted content. It reads from src, not this. Every enum field must be set, since
     * each one is dereferenced and a null one throws NullPointerException.
     */
    public Messages.Record toPb(SysMessageEntity src) {
        Messages.Record record = new Messages.Record();

        record.title       = src.msgId;
        record.subtitle    = src.fromUserId;
        record.summary     = src.toUserId;
        record.description = src.getCapacityId().getValue();
        record.payload     = Security.getInstance().encryptMsg(src.content);

        record.createTime = src.createTime;
        record.updateTime = src.updateTime;

        record.type   = src.readStatus.getValue();
        record.level  = src.extStatus.getValue();
        record.status = src.status.getValue();

        return record;
    }

    /**
     * Reverses toPb, writing into this object and returning it. dbId is left untouched. status is
     * set to SUCCESS whatever the record carries, so entities built this way pass DBManager's
     * SUCCESS-or-NORMAL filters.
     */
    public SysMessageEntity fromPb(Messages.Record src) {
        this.setMsgId(src.title);
        this.setFromUserId(src.subtitle);
        this.setToUserId(src.summary);

        this.setCreateTime(src.createTime);
        this.setUpdateTime(src.updateTime);

        this.setReadStatus(ReadStatusEnum.valueOf(src.type));
        this.setExtStatus(ExtStatusEnum.valueOf(src.level));
        this.setCapacityId(CapacityIdEnum.CapacityIdOf(src.description));
        this.setContent(Security.getInstance().decryptStr(new String(src.payload)));
        this.setStatus(MsgStatusEnum.SUCCESS);
        return this;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public CapacityIdEnum getCapacityId() {
        return capacityId;
    }
    public MsgStatusEnum getStatus() {
        return status;
    }
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }
    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCapacityId(CapacityIdEnum capacityId) {
        this.capacityId = capacityId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public ReadStatusEnum getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(ReadStatusEnum readStatus) {
        this.readStatus = readStatus;
    }

    public ExtStatusEnum getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(ExtStatusEnum extStatus) {
        this.extStatus = extStatus;
    }

    @Override
    public String toString() {
        return "SysMsgEntity{" +
                "dbId=" + dbId +
                ", msgId='" + msgId + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", toUserId='" + toUserId + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", readStatus=" + readStatus +
                ", extStatus=" + extStatus +
                ", capacityId=" + capacityId +
                ", content='" + content + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * These are the IPbConverter entry points, delegating to toPb and fromPb. convert2Entity
     * therefore also mutates this and returns it.
     */
    @Override
    public Messages.Record convert2PB(SysMessageEntity src) {
        return toPb(src);
    }

    @Override
    public SysMessageEntity convert2Entity(Messages.Record src) {
        return fromPb(src);
    }
}
