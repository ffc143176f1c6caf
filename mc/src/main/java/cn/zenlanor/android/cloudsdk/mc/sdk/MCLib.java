package cn.zenlanor.android.cloudsdk.mc.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.ComCtx;
import cn.zenlanor.android.cloudsdk.com.Observer;
import cn.zenlanor.android.cloudsdk.com.StatusCode;
import cn.zenlanor.android.cloudsdk.com.aidl.Cmd;
import cn.zenlanor.android.cloudsdk.com.conn.lib.IServiceWrapper;
import cn.zenlanor.android.cloudsdk.com.conn.lib.McService;
import cn.zenlanor.android.cloudsdk.com.conn.lib.ServiceWrapper;
import cn.zenlanor.android.cloudsdk.com.interfaces.IModule;
import cn.zenlanor.android.cloudsdk.com.util.SdkLog;
import cn.zenlanor.android.cloudsdk.mc.lib.ConfigSp;
import cn.zenlanor.android.cloudsdk.mc.lib.auth.AuthManagerImpl;
import cn.zenlanor.android.cloudsdk.mc.lib.auth.PushTokenReporter;
import cn.zenlanor.android.cloudsdk.mc.lib.db.DBManager;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.SysMsgManagerImpl;
import cn.zenlanor.android.cloudsdk.mc.lib.sysmsg.SysMsgObserverImpl;
import cn.zenlanor.android.cloudsdk.mc.sdk.auth.MCAuthManager;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgManager;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.SysMsgManagerObserve;

import java.util.HashMap;

/**
 * Process-wide SDK entry point: init creates the one instance and getInstance returns it.
 */
public class MCLib {

	public static final String VERSION = "1.2.0";
	
	Context mContext;
	SdkLog logger = SdkLog.getLogger(MCLib.class);
	HashMap<Class, IModule> moduleHash = new HashMap<Class, IModule>();
	private static MCLib sInstance;
	private ServiceWrapper mServicesWrapper;
	private MCSDKOptions mcsdkOptions;
	// 模块
	SysMsgManagerImpl sysMsgManager;
	SysMsgObserverImpl sysMsgManagerObserve;
	AuthManagerImpl mAuthManager;
	// sdk 初始化回调接口
	Callback mCallback;
	// impl
	private PushTokenReporter pushTokenReporter;
	

	/**
	 * Throws rather than creating the instance, so init must have run before any caller gets here.
	 */
	public static MCLib getInstance() {

		if (sInstance == null) {
			throw new IllegalStateException("SDK not initialized, call MCSdk.init() first!");
		}
		return sInstance;
	}

	public interface Callback {
		public void onInit();
	}

	// 构造方法私有，外部不允许直接调用
	private MCLib() {

	}

	/**
	 * 初始化方法
	 * 
	 * @param ctx
	 */
	private void _init(Context ctx, AuthInfo authInfo, MCSDKOptions options, Callback callback) {

		mContext = ctx;
		mcsdkOptions = options;
		mServicesWrapper = new ServiceWrapper(ctx);
		// The listener is registered here, before init calls startService, so it is in place when
		// the service connects.
		mServicesWrapper.registerCallback(mcServiceConnection);

		ConfigSp.init(ctx);
		// Without authInfo no user database is opened, and onServiceConnected later skips
		// auto-login.
		if (authInfo != null) {
			DBManager.getInstance().init(ctx, authInfo.getUserId());
		}

		// 模块初始化
		sysMsgManager = new SysMsgManagerImpl();
		// Keyed by the public interface class, so each interface has one module; a second put for
		// the same key would replace the first.
		moduleHash.put(SysMsgManager.class, sysMsgManager);
		sysMsgManagerObserve = SysMsgObserverImpl.getInstance();
		moduleHash.put(SysMsgManagerObserve.class, sysMsgManagerObserve);
		// Gets the possibly null authInfo, which onServiceConnected reads back through
		// getAuthInfo.
		mAuthManager = new AuthManagerImpl(authInfo);
		moduleHash.put(MCAuthManager.class, mAuthManager);

		// module 初始化
		for (IModule module : moduleHash.values()) {
			module.init(mContext, mServicesWrapper);
		}

		// 设置登录状态监听
		mAuthManager.registerConnStatusObserver(connObserver);

		// 开启token 上报
		pushTokenReporter = new PushTokenReporter(logger, mServicesWrapper);
		pushTokenReporter.start();
		// callback must be non-null: onServiceConnected calls onInit on it without a check.
		mCallback = callback;
	}

	public MCSDKOptions getMcsdkOptions() {
		return mcsdkOptions;
	}

	/**
	 * 应用入口init
	 * 
	 * @param ctx
	 * @param authInfo
	 * @param callback
	 */
	public static void init(Context ctx, AuthInfo authInfo, MCSDKOptions mcsdkOptions, Callback callback) {
		// The application context is refreshed on every call, but later calls ignore all other
		// arguments.
		ComCtx.sContext = ctx.getApplicationContext();

		if (sInstance != null) {
			return;
		}
		sInstance = new MCLib();
		sInstance._init(ctx, authInfo, mcsdkOptions, callback);
		sInstance.startService();
	}

	/**
	 * 启动服务
	 */
	private void startService() {
		Intent intent = new Intent(mContext, McService.class);
		mServicesWrapper.startService(intent);
	}

	// 用户登录状态监听
	private Observer<StatusCode> connObserver = new Observer<StatusCode>() {
		@Override
		public void onEvent(StatusCode statusCode) {
			logger.d("connObserver statusCode : %s", statusCode);
		}
	};

	// mc backend listener
	private IServiceWrapper.IServiceListener mcServiceConnection = new IServiceWrapper.IServiceListener() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			logger.d("onServiceConnected");
			// 自动登录
			if (mAuthManager.getAuthInfo() != null) {
				mAuthManager.login(mAuthManager.getAuthInfo());
			}
			mCallback.onInit();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			logger.d("onServiceDisconnected");
		}

		@Override
		public void onPackageReceive(Cmd pkg, byte[] body) {

		}

		@Override
		public void onConnStatusChange(int status) {

		}
	};

	public MCAuthManager getAuthManager() {
		return mAuthManager;
	}

	public SysMsgManagerObserve getSysMsgManagerObserve() {
		return sysMsgManagerObserve;
	}

	public SysMsgManager getSysMsgManager() {
		return sysMsgManager;
	}
}
