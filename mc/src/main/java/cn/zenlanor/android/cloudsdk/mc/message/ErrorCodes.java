/*
 * Declares service 10's integer message ids as compile-time constants, shared by any code that
 * implements or references the interface.
 */
package cn.zenlanor.android.cloudsdk.mc.message;

/**
 * Command ids of service 10, each named after the call that sends or handles it; a request's reply
 * comes as the id after the request's.
 */
public interface ErrorCodes {

	/**
	 * Zero lies outside the 2561 to 2588 run, so it cannot clash with any command id below.
	 */
	public static final int CODE_0 = 0;

	/**
	 * Ids run without gaps from 2561, which is 10 × 256 + 1 (0x0A01), so the service number sits
	 * in the high byte and the low byte counts commands from 1.
	 */
	public static final int NOTIFY_RECEIVE_MSG = 2561;

	public static final int NOTIFY_COMMAND = 2562;

	public static final int SEND_TOKEN = 2563;

	public static final int SEND_TOKEN_RESP = 2564;

	public static final int DELETE_MESSAGES = 2565;

	public static final int DELETE_MESSAGES_RESP = 2566;

	/**
	 * Notify ids have no reply partner: the id after 2567 is 2568, a new request, not a reply.
	 */
	public static final int NOTIFY_SYS_MSG_RECEIPT = 2567;

	public static final int MARK_CAPACITY_READ = 2568;

	public static final int MARK_CAPACITY_READ_RESP = 2569;

	public static final int NOTIFY_ALL_SYS_MSG_RECEIPT = 2570;

	public static final int MARK_MESSAGES_READ = 2571;

	public static final int MARK_MESSAGES_READ_RESP = 2572;

	public static final int NOTIFY_DEL_SYS_MSG = 2573;

	public static final int CLEAR_CAPACITY_MESSAGES = 2574;

	public static final int CLEAR_CAPACITY_MESSAGES_RESP = 2575;

	public static final int NOTIFY_DEL_ALL_SYS_MSG = 2576;

	public static final int LIST_CAPACITIES = 2577;

	public static final int LIST_CAPACITIES_RESP = 2578;

	public static final int QUERY_HISTORY = 2579;

	public static final int QUERY_HISTORY_RESP = 2580;

	public static final int LIST_CAPACITY_MESSAGES = 2581;

	public static final int LIST_CAPACITY_MESSAGES_RESP = 2582;

	public static final int SEND_MESSAGE = 2583;

	public static final int SEND_MESSAGE_RESP = 2584;

	public static final int CHANGE_EXT_STATUS = 2585;

	public static final int CHANGE_EXT_STATUS_RESP = 2586;

	public static final int NOTIFY_MSG_EXT_STATUS = 2587;

	/**
	 * 2588 follows the last named id, so the run stays unbroken to its end.
	 */
	public static final int CODE_2588 = 2588;

}
