package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant;

/**
 * 系统消息扩展业务系统状态
 */
public enum ExtStatusEnum {
    /**
     * unknown type
     */
    EXT_STATUS_UNKNOWN(0),
    /**
     * accept to join
     */
    EXT_STATUS_ACCEPT(1),
    /**
     * decline
     */
    EXT_STATUS_DECLINE(2),
    /**
     * pass the enroll
     */
    EXT_STATUS_PASS(3),
    /**
     * reject the enroll
     */
    EXT_STATUS_REJECT(4),

    /**
     * ignore
     */
    EXT_STATUS_IGNORE(5),

    /**
     * 消息过期
     */
    EXT_STATUS_EXPIRE(6),

    /**
     * 业务 1 系统
     */
    EXT_STATUS_1(7),

    /**
     * 业务 2 系统
     */
    EXT_STATUS_2(8),

    /**
     * 业务 3 系统
     */
    EXT_STATUS_3(9),

    /**
     * 业务 4 系统
     */
    EXT_STATUS_4(16),

    /**
     * 业务 5 系统
     */
    EXT_STATUS_5(17),

    /**
     * 业务 6 系统
     */
    EXT_STATUS_6(18),

    /**
     * 业务 7 系统
     */
    EXT_STATUS_7(19),

    /**
     * 业务 8 系统
     */
    EXT_STATUS_8(20),

    /**
     * 业务 9 系统
     */
    EXT_STATUS_9(21),
    /**
     * 业务 10 系统
     */
    EXT_STATUS_10(22);

    /**
     * Codes are not contiguous: EXT_STATUS_3 is 9 and EXT_STATUS_4 is 16.
     */
    private int value;

    ExtStatusEnum(int typecode) {
        this.value = typecode;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String). Codes with no constant, including 10 to 15, give
     * EXT_STATUS_UNKNOWN.
     */
    public static ExtStatusEnum valueOf(int value) {
        ExtStatusEnum[] extStatusEnums = ExtStatusEnum.values();
        for (ExtStatusEnum extStatusEnum : extStatusEnums) {
            if (extStatusEnum.getValue() == value) {
                return extStatusEnum;
            }
        }
        return EXT_STATUS_UNKNOWN;
    }
}
