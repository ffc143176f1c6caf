package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant;

/**
 * 消息状态
 * </p>
 */
public enum MsgStatusEnum {
    /**
     * 草稿状态
     */
    DRAFT(-1),
    /**
     * 正常状态
     */
    NORMAL(0),
    /**
     * 已删除状态
     */
    DELETE(1),
    /**
     * 发送中状态
     */
    SENDING(2),
    /**
     * 发送成功状态
     */
    SUCCESS(3),
    /**
     * 发送失败状态
     */
    FAIL(4),
    ;

    private int value;

    /**
     * 构造函数
     *
     * @param value value
     */
    MsgStatusEnum(int value) {
        this.value = value;
    }

    /**
     * 获取value
     *
     * @return value
     */
    public final int getValue() {
        return value;
    }

    /**
     * 获取消息状态
     *
     * @param value integer
     * @return MsgStatusEnum
     */
    public static MsgStatusEnum valueOf(int value) {
        // Unknown codes fall back to SUCCESS, not DRAFT or FAIL; for example valueOf(7) gives
        // SUCCESS. DRAFT is -1, so stored codes can be negative.
        MsgStatusEnum[] msgStatusEnums = MsgStatusEnum.values();
        for (MsgStatusEnum msgStatusEnum : msgStatusEnums) {
            if (msgStatusEnum.getValue() == value) {
                return msgStatusEnum;
            }
        }
        return SUCCESS;
    }

}
