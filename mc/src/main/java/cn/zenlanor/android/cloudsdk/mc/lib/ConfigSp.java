/*
 * Provides one process-wide settings store through BaseSp, named config.ini at version 1; init
 * must run before instance is used, and each call replaces it.
 */
package cn.zenlanor.android.cloudsdk.mc.lib;

import android.content.Context;

import cn.zenlanor.android.cloudsdk.com.util.BaseSp;

public class ConfigSp extends BaseSp{

	private static final String fileName = "config.ini";
	private static final int version = 1;

	public static ConfigSp instance;

	public static void init(Context context) {
		instance = new ConfigSp(context);
	}

	private ConfigSp(Context context) {
		super(context, fileName, version);
	}

	@Override
	protected void onUpdateVersion(int oldVersion) {

	}

}
