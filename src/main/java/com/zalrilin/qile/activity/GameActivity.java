/*
 * GameActivity publishes itself in the static field gameActivity before it builds the SDK, because
 * ConfigPublic and AbsPlatformSDK reach assets, preferences and toasts only through that field. It
 * owns the single PlatformSDK that the game uses. Init runs once per onCreate, and only a
 * successful init leads to login(false). Permission answers are passed on to PermissionsControl,
 * and the back key is passed on to the SDK's exit flow.
 */
package com.zalrilin.qile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zalrilin.qile.listener.InitListener;
import com.zalrilin.qile.permission.PermissionsControl;
import com.zalrilin.qile.sdk.PlatformSDK;
import com.zalrilin.qile.util.MakeText;

/**
 * 游戏主Activity：创建平台SDK，初始化成功后登录，并把生命周期交给SDK
 */
public class GameActivity extends Activity {

	/**
	 * This holds the most recently created instance. It stays null until the first onCreate, so
	 * any code that reads it earlier fails.
	 */
	public static GameActivity gameActivity;
	public PlatformSDK platformSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This assignment must come before new PlatformSDK() and init(). Any ConfigPublic or
		// AbsPlatformSDK code reached from there reads this field.
		gameActivity = this;
		platformSDK = new PlatformSDK();
		platformSDK.init(new InitListener() {
			@Override
			public void initSuccess() {
				platformSDK.login(false);
			}

			@Override
			public void initFail() {
				MakeText.toast(GameActivity.this, "初始化失败");
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionsControl.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when the SDK reports its own exit flow. The base class answers
		// false, so by default the normal back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && platformSDK.showPlatformExit()) {
			platformSDK.showPlatformExitView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		platformSDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		platformSDK.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		platformSDK.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		platformSDK.onDestroy();
	}
}
