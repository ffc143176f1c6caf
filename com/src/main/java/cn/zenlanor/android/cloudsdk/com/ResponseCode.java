/*
 * Failure reasons handed to onFailed, each carrying a readable message for logs or display.
 */
package cn.zenlanor.android.cloudsdk.com;

/**
 * Why a request failed.
 */
public enum ResponseCode {
    /**
     * NOT_CONNECTED means no logged-in socket at send time, DISCONNECTED a lost or failed write,
     * BAD_RESPONSE a wrong command or unparsed reply.
     */
    NOT_CONNECTED("not connected to the MC server"),
    DISCONNECTED("connection closed before the reply"),
    BAD_RESPONSE("reply could not be parsed");

    private final String msg;

    ResponseCode(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
