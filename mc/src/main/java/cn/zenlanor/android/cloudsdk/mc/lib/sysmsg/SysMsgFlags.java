/*
 * Integer send-state codes for a system message, pending or sent.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.sysmsg;

public interface SysMsgFlags {
	    /**
     * 消息正在发送中，未确定是否发送成功
     */
    int SENDING = 0;

    /**
     * 消息已成功发往服务器
     */
    int SUCCESS = 1;

}
