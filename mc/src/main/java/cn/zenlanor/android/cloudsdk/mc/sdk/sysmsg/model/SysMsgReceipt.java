/*
 * Holds the message-id list it was constructed with and returns that same list, without copying
 * it.
 */
package cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.model;

import java.util.List;

/**
 * The messages the server reports as read.
 */
public class SysMsgReceipt {
    private final List<String> msgIdList;

    public SysMsgReceipt(List<String> msgIdList) {
        this.msgIdList = msgIdList;
    }

    public List<String> getMsgIdList() {
        return msgIdList;
    }
}
