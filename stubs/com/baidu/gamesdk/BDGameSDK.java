/*
 * Stand-in for the vendor game SDK (sign-in, billing and ads), which no registry here serves.
 * Written from this project's calls only, it answers at once: init succeeds for a started SDK
 * with an app id and key, logins succeed with a new uid and token, and billing answers unpaid
 * (-31). Only a test's own call sets another result (nextLoginResult, payResult) or fires the
 * listeners kept below, as the vendor would.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

	public static final int PAY_UNPAID = -31;

	/** The next login's result, used for one login only (e.g. -20, cancelled). */
	public static int nextLoginResult;
	public static int payResult = PAY_UNPAID;
	public static PayOrderInfo lastPayOrder;
	public static boolean floatViewShown;
	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;
	private static boolean started;
	private static int logins;
	private static String uid;
	private static String accessToken;

	/** A new application is a new process: nothing of an earlier one is kept. */
	public static void initApplication(Application application) {
		started = true;
		nextLoginResult = 0;
		payResult = PAY_UNPAID;
		lastPayOrder = null;
		floatViewShown = false;
		changeAccountListener = sessionInvalidListener = null;
		logout();
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		boolean ok = started && setting.appId > 0 && setting.appKey != null && !setting.appKey.isEmpty();
		response.onResponse(ok ? 0 : -10, ok ? "init success" : "init failed", null);
	}

	public static void login(Activity activity, IResponse<Void> response) {
		login(response);
	}

	public static void login(IResponse<Void> response) {
		int result = nextLoginResult;
		nextLoginResult = 0;
		if (result == 0) {
			uid = "uid" + (++logins);
			accessToken = UUID.randomUUID().toString();
		}
		response.onResponse(result, result == 0 ? "login success" : "login failed", null);
	}

	public static String getLoginUid() {
		return uid;
	}

	public static String getLoginAccessToken() {
		return accessToken;
	}

	public static void logout() {
		uid = accessToken = null;
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
	}

	public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	/** State 0: the user has not verified a real name. */
	public static void queryLoginUserAuthenticateState(Activity activity, IResponse<Integer> response) {
		response.onResponse(0, "", 0);
	}

	public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		lastPayOrder = order;
		response.onResponse(payResult, payResult == 0 ? "paid" : "unpaid", order);
	}

	public static void gameExit(Activity activity, OnGameExitListener listener) {
		listener.onGameExit();
	}

	public static void getAnnouncementInfo(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
