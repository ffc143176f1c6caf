/*
 * Maps the int status that SdkServiceImpl reports through onConnStatusChange back to a named
 * state; each constant keeps its own value, and the ERROR group ends the connection attempt.
 */
package cn.zenlanor.android.cloudsdk.com.conn.constant;

/**
 * Connection states as the connection reports them, by int value.
 */
public enum ConnStatusEnum {
    NONE(0),
    FINDING_SERVER(1),
    CONNECTING_TCP(2),
    CONNECTED_TCP(3),
    LOGINING(4),
    LOGINED(5),
    LOGOUT(6),
    DISCONNECTED(7),
    ERROR(8),
    ERROR_SERVER(9),
    ERROR_FINDSERVER(10),
    ERROR_TOKEN(11),
    ERROR_VER(12);

    private final int value;

    ConnStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown values give NONE.
     */
    public static ConnStatusEnum valueOf(int value) {
        // Linear search over all thirteen constants: 5 gives LOGINED, while 13 or -1 falls through
        // to NONE.
        for (ConnStatusEnum status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NONE;
    }
}
