/*
 * Every hook is an empty default, and showPlatformExit returns false, so a platform subclass
 * overrides only the hooks it needs. recharge stores four game parameters in fields; a subclass
 * calls it first and then uses them. Login data lives in the private preferences file LOGIN_INFO,
 * which is reached through GameActivity.gameActivity.
 */
package com.zalrilin.qile.sdkbase;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.listener.InitListener;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.MakeText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台SDK基类：保存登录信息和游戏的充值参数，各平台重写需要的方法
 */
public abstract class AbsPlatformSDK {

	private static final String TAG = "AbsPlatformSDK";
	public static final String LOGIN_INFO = "login_info";

	/**
	 * The base class never sets these fields. Only paySuccess reads one of them, m_order.
	 */
	protected String sdkOpenid;
	protected String sdkToken;
	protected String sdkTimeStamp;
	protected String m_serverId;
	protected String m_channel;
	protected String m_storePrice;
	protected String m_storeName;
	protected String m_order;
	protected String m_extra;

	public void init(InitListener listener) {
	}

	public void login(boolean autoLogin) {
	}

	/**
	 * gameParams: {"serverId": .., "channel": .., "storePrice": .., "storeName": ..}
	 */
	public void recharge(String gameParams) {
		// The keys are read one by one. For example, JSON without storeName updates serverId,
		// channel and storePrice, keeps the old storeName, and only prints the exception.
		try {
			JSONObject json = new JSONObject(gameParams);
			m_serverId = json.getString("serverId");
			m_channel = json.getString("channel");
			m_storePrice = json.getString("storePrice");
			m_storeName = json.getString("storeName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void changeAccount() {
	}

	/**
	 * Returning false leaves the back key to GameActivity's default handling.
	 */
	public boolean showPlatformExit() {
		return false;
	}

	public void showPlatformExitView() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	/**
	 * 保存登录信息供游戏使用
	 */
	public void saveLoginInfo(String openid, String token, String timeStamp) {
		// apply updates the in-memory preferences at once and writes to disk later, so a read
		// right after this call sees the new values.
		loginInfo().edit()
				.putString("openid", openid)
				.putString("token", token)
				.putString("timeStamp", timeStamp)
				.apply();
	}

	/**
	 * 清除登录信息，重新登录
	 */
	public void returnLogin() {
		// Clearing first means a cancelled login leaves no old openid behind. login(false) does
		// nothing here unless a subclass overrides it.
		loginInfo().edit().clear().apply();
		login(false);
	}

	public void paySuccess() {
		LogUtil.i(TAG, "支付成功，订单号 = " + m_order);
		MakeText.toast(GameActivity.gameActivity, "支付成功");
	}

	private SharedPreferences loginInfo() {
		// This throws NullPointerException if no GameActivity has been created yet.
		return GameActivity.gameActivity.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
	}
}
