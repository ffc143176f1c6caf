/*
 * Pairs each query direction with an integer code (0 for QUERY_OLD, 1 for QUERY_NEW) and converts
 * codes back to constants.
 */
package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant;

/**
 * 查询方向
 * </p>
 */
public enum QueryDirectionEnum {
    /**
     * 向后
     */
    QUERY_OLD(0),
    /**
     * 向前
     */
    QUERY_NEW(1);

    private int value;

    /**
     * 构造函数
     *
     * @param value value
     */
    QueryDirectionEnum(int value) {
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
     * 获取枚举
     *
     * @param value value
     * @return QueryDirectionEnum
     */
    public static QueryDirectionEnum valueOf(int value) {
        // This int overload sits beside the enum's built-in valueOf(String) and does not replace
        // it.
        QueryDirectionEnum[] queryDirectionEnums = QueryDirectionEnum.values();
        for (QueryDirectionEnum queryDirectionEnum : queryDirectionEnums) {
            if (queryDirectionEnum.getValue() == value) {
                return queryDirectionEnum;
            }
        }
        // Any code other than 0 or 1, such as -1 or 2, falls back to QUERY_NEW instead of failing.
        return QUERY_NEW;
    }

}
