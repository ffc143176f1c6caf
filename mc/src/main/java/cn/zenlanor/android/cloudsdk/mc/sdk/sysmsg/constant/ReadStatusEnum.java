package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant;

/**
 * 消息读取状态
 * </p>
 */
public enum ReadStatusEnum {
    /**
     * 未读状态
     */
    UNREAD(0),
    /**
     * 已读状态
     */
    READ(1);

    private int value;

    /**
     * 构造函数
     *
     * @param value value
     */
    ReadStatusEnum(int value) {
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
     * 根据消息状态值获取枚举
     *
     * @param value integer
     * @return ReadStatusEnum
     */
    public static ReadStatusEnum valueOf(int value) {
        // Any code other than 1 reads as UNREAD; for example valueOf(-1) gives UNREAD. This is an
        // int overload of the built-in valueOf(String).
        ReadStatusEnum[] readStatusEnums = ReadStatusEnum.values();
        for (ReadStatusEnum readStatusEnum : readStatusEnums) {
            if (readStatusEnum.getValue() == value) {
                return readStatusEnum;
            }
        }
        return UNREAD;
    }

}
