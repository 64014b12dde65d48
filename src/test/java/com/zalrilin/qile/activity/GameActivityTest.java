/*
 * These tests drive GameActivity under Robolectric through PlatformSDK's whole flow: the
 * permission prompt, init, login saved in login_info, recharge against PayServer, account
 * switching, back-key exit and lifecycle forwarding. BDGameSDK on this classpath answers
 * synchronously and keeps its state in static fields: the login uid, the float view flag, the last
 * pay order and the listeners. Tests set these fields before a step and read them afterwards.
 * PayServer is started once for the class and answers at the base_url from config.
 */
package com.zalrilin.qile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.zalrilin.qile.listener.InitListener;
import com.zalrilin.qile.sdk.PlatformApplication;
import com.zalrilin.qile.sdk.PlatformSDK;
import com.zalrilin.qile.sdkbase.AbsPlatformSDK;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * start(true) grants these permissions first, so no system request is left waiting for an
	 * answer.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
	/**
	 * These recharge parameters use the four keys that AbsPlatformSDK.recharge reads.
	 */
	private static final String GOLD = "{\"serverId\":\"3\",\"channel\":\"baidu\",\"storePrice\":\"6\",\"storeName\":\"Gold\"}";

	@BeforeClass
	public static void startPayServer() throws Exception {
		// main returns early once a server exists, so the port is bound only once, even when the
		// Start runner also calls it.
		PayServer.main(new String[0]);
	}

	/**
	 * setup() runs create, start and resume. With granted false, a permission request stays
	 * pending until the test answers it.
	 */
	private static GameActivity start(boolean granted) {
		if (granted) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		}
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static String savedOpenid() {
		// Mode 0 is MODE_PRIVATE. openid stays null until some login has saved it.
		return RuntimeEnvironment.getApplication().getSharedPreferences(AbsPlatformSDK.LOGIN_INFO, 0).getString("openid", null);
	}

	/**
	 * A login counts as complete when the saved openid equals BDGameSDK's current uid and the
	 * float view is showing.
	 */
	private static void assertLoggedIn() {
		assertNotNull(savedOpenid());
		assertEquals(BDGameSDK.getLoginUid(), savedOpenid());
		assertTrue(BDGameSDK.floatViewShown);
	}

	/**
	 * This polls up to 400 times, 25 ms apart (about 10 s). After each sleep it runs posted
	 * main-thread work, so toasts and the dialog dismiss from worker threads get delivered.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void startInitsAndLogsIn() {
		// Robolectric builds the manifest's Application before any activity.
		assertTrue(RuntimeEnvironment.getApplication() instanceof PlatformApplication);
		assertSame(start(true), GameActivity.gameActivity);
		assertLoggedIn();
		// The last toast after login must be the hint about switching accounts.
		assertEquals("悬浮窗可切换账号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void permissionPromptAnswers() {
		String before = null;
		// Answer 0 grants both permissions. Answer 1 denies and presses cancel on the tip dialog.
		// Answer 2 denies and presses the settings button. Every round uses a new activity and
		// must end logged in with a new openid.
		for (int answer = 0; answer < 3; answer++) {
			GameActivity activity = start(false);
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			int result = answer == 0 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
			// The answer is forwarded with the request's own code, so PermissionsControl accepts
			// it.
			activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
			if (answer > 0) {
				// While the tip dialog is open, nothing new has been saved, so openid still equals
				// the previous round's value.
				assertEquals(before, savedOpenid());
				AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
				assertEquals("权限申请", shadowOf(tip).getTitle());
				assertEquals("请在设置中允许存储和电话权限，以便正常进行游戏", shadowOf(tip).getMessage());
				assertEquals("取消", tip.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
				assertEquals("去设置", tip.getButton(DialogInterface.BUTTON_POSITIVE).getText());
				// Both buttons take the denial path. The test expects that path to still reach
				// login.
				tip.getButton(answer == 1 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (answer == 2) {
				// The settings button must open this app's details page through a package: URI.
				Intent settings = shadowOf(activity).getNextStartedActivity();
				assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
				assertEquals("package:com.zalrilin.qile", settings.getDataString());
			}
			assertLoggedIn();
			// Each successful BDGameSDK login issues a new uid, so the stored openid must differ
			// from the previous round's.
			assertNotEquals(before, savedOpenid());
			before = savedOpenid();
		}
	}

	@Test
	public void cancelledLoginReturnsToLogin() {
		// -20 applies to the first login only, because nextLoginResult resets to 0 after one use.
		// PlatformSDK must then log in again and succeed.
		BDGameSDK.nextLoginResult = -20;
		start(true);
		assertLoggedIn();
	}

	@Test
	public void rechargeMakesVendorPayOrder() throws Exception {
		GameActivity activity = start(true);
		String uid = BDGameSDK.getLoginUid();
		activity.platformSDK.recharge(GOLD);
		// The order reaches BDGameSDK asynchronously after the pay server call, so the test polls
		// for it.
		waitFor(() -> BDGameSDK.lastPayOrder != null);
		PayOrderInfo order = BDGameSDK.lastPayOrder;
		// The price "6" becomes 600 cents.
		assertEquals(600, order.getTotalPriceCent());
		assertEquals(10, order.getRatio());
		// The ext info joins serverId, channel, uid, storeName and price with underscores. The
		// serial is PayServer's cpOrderId, built from "cp", the server id, the openid and a
		// counter.
		assertEquals("3_baidu_" + uid + "_Gold_6", order.getExtInfo());
		assertTrue(order.getCooperatorOrderSerial().startsWith("cp3_" + uid + "_"));
		// By default BDGameSDK answers unpaid (-31), so the test expects a failure toast and a
		// dismissed loading dialog.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// payResult 0 makes the next payment succeed. The price 6.5 checks that 650 cents are
		// kept, not truncated.
		BDGameSDK.payResult = 0;
		activity.platformSDK.recharge(GOLD.replace("\"6\"", "\"6.5\""));
		// The test waits for a different order object, because lastPayOrder still holds the first
		// one.
		waitFor(() -> BDGameSDK.lastPayOrder != order);
		assertEquals(650, BDGameSDK.lastPayOrder.getTotalPriceCent());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rechargeWithoutServerOrderToasts() throws Exception {
		// Not logged in: no openid, so the pay server answers no order.
		start(false).platformSDK.recharge(GOLD);
		waitFor(() -> "获取cp订单失败".equals(ShadowToast.getTextOfLatestToast()));
		// Logged in with a free item: the server refuses with no cpOrderId.
		start(true).platformSDK.recharge(GOLD.replace("\"6\"", "\"0\""));
		waitFor(() -> "获取cp订单失败".equals(ShadowToast.getTextOfLatestToast()));
		// Without a server order, BDGameSDK.pay is never reached.
		assertNull(BDGameSDK.lastPayOrder);
	}

	@Test
	public void initFailsWithoutAppId() {
		PlatformSDK sdk = start(true).platformSDK;
		// The test expects that with app_Id "0", sdkInit calls initFail before it returns, since
		// the assert follows immediately.
		PlatformSDK.app_Id = "0";
		// A one-element array lets the anonymous listener record the result.
		boolean[] failed = {false};
		sdk.sdkInit(new InitListener() {
			@Override
			public void initSuccess() {
			}

			@Override
			public void initFail() {
				failed[0] = true;
			}
		});
		assertTrue(failed[0]);
	}

	@Test
	public void changeAccountLogsOut() {
		// changeAccount must log out of BDGameSDK and hide the float view.
		start(true).platformSDK.changeAccount();
		assertNull(BDGameSDK.getLoginUid());
		assertFalse(BDGameSDK.floatViewShown);
	}

	@Test
	public void backKeyExitsThroughVendor() {
		GameActivity activity = start(true);
		// The vendor exit path ends in System.exit. This manager turns that call into an exception
		// carrying the status, so the test survives and can check for 0. It allows every other
		// permission check.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The manager is removed in finally so that later code can exit normally.
			System.setSecurityManager(null);
		}
		assertFalse(BDGameSDK.floatViewShown);
	}

	@Test
	public void vendorListenersSwitchAndRestoreLogin() {
		start(true);
		// A direct BDGameSDK login creates a new uid that has not been saved yet. Code 0 from the
		// switch listener must save it.
		BDGameSDK.login((resultCode, resultDesc, extraData) -> { });
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		String switched = savedOpenid();
		assertEquals(BDGameSDK.getLoginUid(), switched);

		// A non-zero code, here -21, must end in a fresh login with a different openid.
		BDGameSDK.changeAccountListener.onResponse(-21, "", null);
		assertLoggedIn();
		assertNotEquals(switched, savedOpenid());

		String before = savedOpenid();
		// An invalid session must show the re-login toast and save a new login.
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		assertEquals("会话失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(BDGameSDK.getLoginUid(), savedOpenid());
		assertNotEquals(before, savedOpenid());
	}

	@Test
	public void lifecycleBeforeAndAfterInit() {
		// The first activity has no permissions, so init may still be waiting when pause, stop and
		// destroy arrive. The second activity, with permissions, runs resume after pause. Neither
		// may throw.
		Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		Robolectric.buildActivity(GameActivity.class).setup().pause().resume().pause().stop().destroy();
	}
}
