package cn.zenlanor.android.cloudsdk.mc.sdk.auth;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.Observer;
import cn.zenlanor.android.cloudsdk.com.StatusCode;

/**
 * Auth module; MCLib registers its connection observer here and auto-logs in on service connect.
 */
public interface MCAuthManager {

	/**
	 * 登录用户 <br>
	 * 
	 * @param authInfo
	 *            鉴权信息
	 */
	public void login(AuthInfo authInfo);

	/**
	 * 登出用户<br>
	 */
	public void logout();

	/**
	 * MCLib treats null as no stored login and skips auto-login.
	 */
	public AuthInfo getAuthInfo();

	/**
	 * 注册登录状态观察者
	 * 
	 * @param observer
	 *            监听<br>
	 */
	void registerConnStatusObserver(Observer<StatusCode> observer);

	/**
	 * 解除注册登录状态观察者
	 * 
	 * @param observer
	 *            <br>
	 */
	void unRegisterConnStatusObserver(Observer<StatusCode> observer);

}
