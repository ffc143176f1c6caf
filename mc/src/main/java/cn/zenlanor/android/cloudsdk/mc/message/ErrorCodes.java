package cn.zenlanor.android.cloudsdk.mc.message;

/**
 * The constants CODE_2561 through CODE_2588 form one consecutive run after CODE_0. Each name
 * repeats its own value, so changing a value also means renaming the constant and every use of it.
 */
public interface ErrorCodes {

	public static final int CODE_0 = 0;

	public static final int CODE_2561 = 2561;

	public static final int CODE_2562 = 2562;

	public static final int CODE_2563 = 2563;

	public static final int CODE_2564 = 2564;

	public static final int CODE_2565 = 2565;

	public static final int CODE_2566 = 2566;

	public static final int CODE_2567 = 2567;

	public static final int CODE_2568 = 2568;

	public static final int CODE_2569 = 2569;

	public static final int CODE_2570 = 2570;

	public static final int CODE_2571 = 2571;

	public static final int CODE_2572 = 2572;

	public static final int CODE_2573 = 2573;

	public static final int CODE_2574 = 2574;

	public static final int CODE_2575 = 2575;

	public static final int CODE_2576 = 2576;

	public static final int CODE_2577 = 2577;

	public static final int CODE_2578 = 2578;

	public static final int CODE_2579 = 2579;

	public static final int CODE_2580 = 2580;

	public static final int CODE_2581 = 2581;

	public static final int CODE_2582 = 2582;

	public static final int CODE_2583 = 2583;

	public static final int CODE_2584 = 2584;

	public static final int CODE_2585 = 2585;

	public static final int CODE_2586 = 2586;

	public static final int CODE_2587 = 2587;

	public static final int CODE_2588 = 2588;

}
