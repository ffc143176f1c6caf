// Stand-in for the Xiaomi push SDK (stubs/push-vendors): the result of a command such as "register".
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    /**
     * Only command and result code; Xiaomi's also carries arguments and reason.
     */
    private String command;
    private long resultCode;

    public MiPushCommandMessage(String command, long resultCode) {
        this.command = command;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }
}
