/*
 * Tracks the SDK's login state. It holds the current AuthInfo, starts a server connection through
 * the IServiceWrapper, and turns connection-status callbacks into StatusCode events for registered
 * observers. init must run before login or logout, because both use the context and service that
 * init stores; if the constructor was given an AuthInfo, init logs in at once. Observers are
 * notified through MainThreadObservers, and register, unregister and notify all lock the same
 * observers object.
 */
package cn.zenlanor.android.cloudsdk.mc.lib.auth;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.MainThreadObservers;
import cn.zenlanor.android.cloudsdk.com.Observer;
import cn.zenlanor.android.cloudsdk.com.Observers;
import cn.zenlanor.android.cloudsdk.com.StatusCode;
import cn.zenlanor.android.cloudsdk.com.aidl.Cmd;
import cn.zenlanor.android.cloudsdk.com.conn.constant.ConnStatusEnum;
import cn.zenlanor.android.cloudsdk.com.conn.lib.IServiceWrapper;
import cn.zenlanor.android.cloudsdk.com.conn.lib.SdkServiceImpl;
import cn.zenlanor.android.cloudsdk.com.interfaces.IModule;
import cn.zenlanor.android.cloudsdk.com.util.SdkLog;
import cn.zenlanor.android.cloudsdk.mc.lib.db.DBManager;
import cn.zenlanor.android.cloudsdk.mc.sdk.auth.MCAuthManager;

public class AuthManagerImpl implements IModule, MCAuthManager {
	SdkLog log = SdkLog.getLogger(AuthManagerImpl.class);
	Context context;
	Observers<StatusCode> observers;
	/**
	 * Current credentials: set by the constructor or by login, cleared by logout, and read when a
	 * LOGINED status arrives and by getAuthInfo.
	 */
	AuthInfo authInfo;
	IServiceWrapper service;

	StatusCode status= StatusCode.INVALID;

	public AuthManagerImpl(AuthInfo info) {
		observers = new MainThreadObservers<>();
		this.authInfo = info;
	}

	@Override
	public void init(Context context, IServiceWrapper service) {
		this.context = context;
		this.service = service;
		// 如果已经有登录信息了，就去登录
		if (authInfo != null) {
			login(authInfo);
		}
		registerStatusListener(service);

	}


	/**
	 * Each connection-status change from the service is mapped to a StatusCode and passed to
	 * observers; the other callbacks do nothing.
	 */
	private void registerStatusListener(IServiceWrapper service) {
		service.registerCallback(new IServiceWrapper.IServiceListener() {
			@Override
			public void onConnStatusChange(int connStatus) {
				StatusCode statusCode = toStatusCode(connStatus);
				if (statusCode == StatusCode.LOGINED) {
					// Repeats the database setup for the current userId on every LOGINED status,
					// on top of the setup done in login.
					DBManager.getInstance().init(context, authInfo.getUserId());
				}
				notifyStatus(statusCode);
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onPackageReceive(Cmd cmd, byte[] value) {

			}

		});
	}

	@Override
	public void destroy() {

	}

	/**
	 * Folds the connection states into observer codes: FINDING_SERVER and CONNECTING_TCP give
	 * CONNECTING, CONNECTED_TCP and LOGINING give LOGINING, token and version errors get their own
	 * codes, and NONE, LOGOUT, DISCONNECTED and the other errors give UNLOGIN.
	 */
	StatusCode toStatusCode(int connStatus){
		StatusCode code = StatusCode.UNLOGIN;
		ConnStatusEnum connStatusEnum = ConnStatusEnum.valueOf(connStatus);
		switch(connStatusEnum) {
			case NONE:
				code = StatusCode.UNLOGIN;
				break;
			case FINDING_SERVER:
			case CONNECTING_TCP:
				code = StatusCode.CONNECTING;
				break;
			case CONNECTED_TCP:
			case LOGINING:
				code = StatusCode.LOGINING;
				break;
			case LOGINED:
				code = StatusCode.LOGINED;
				break;
			case LOGOUT:
			case DISCONNECTED:
			case ERROR:
			case ERROR_SERVER:
			case ERROR_FINDSERVER:
				code = StatusCode.UNLOGIN;
				break;
			case ERROR_TOKEN:
				code = StatusCode.AUTH_ERROR;
				break;
			case ERROR_VER:
				code = StatusCode.VER_ERROR;
				break;
		}

		return code;
	}

	@Override
	public void login(AuthInfo authInfo) {
		checkAuthInfo(authInfo);
		// authInfo is replaced only after validation passes, so a rejected AuthInfo leaves the
		// previous one in place; the database is set up for the new userId before the connection
		// starts.
		this.authInfo = authInfo;
		// 初始化数据库
		DBManager.getInstance().init(context, authInfo.getUserId());
		// 连接服务器
		service.connServer(false, SdkServiceImpl.HOST_MC, 8200, authInfo);
	}

	/**
	 * Throws RuntimeException for a null AuthInfo, or for a null or empty token or userId; only
	 * the null case is logged first.
	 */
	void checkAuthInfo(AuthInfo authInfo) {
		if (authInfo == null) {
			log.e("authInfo is null");
			throw new RuntimeException("AuthInfo should not be null");
		}
		if (TextUtils.isEmpty(authInfo.getToken())) {
			throw new RuntimeException("Authinfo.token should not be null");
		}
		if (TextUtils.isEmpty(authInfo.getUserId())){
			throw new RuntimeException("Authinfo.userId should not be null");
		}
	}

	@Override
	public void logout() {
		service.logout();
		// Once this is cleared, getAuthInfo returns null, so PushTokenReporter stops sending
		// tokens.
		this.authInfo = null;
	}

    void notifyStatus(StatusCode status) {
        synchronized (observers) {
            observers.notify(status);
        }
    }

    @Override
    public void registerConnStatusObserver(Observer<StatusCode> status) {
        synchronized (observers) {
            observers.registerObserver(status);
        }
    }

    @Override
    public void unRegisterConnStatusObserver(Observer<StatusCode> status) {
        synchronized (observers) {
            observers.unRegisterObserver(status);
        }
    }

	boolean isReady(){
		if (service == null){
			log.e("IMSdk is not ready");
			return  false;
		}
		return true;
	}

	@Override
	public AuthInfo getAuthInfo() {
		return authInfo;
	}

}
