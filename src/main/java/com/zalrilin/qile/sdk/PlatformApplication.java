/*
 * Hands the application object to BDGameSDK.initApplication once the process creates it, after
 * Application's own setup.
 */
package com.zalrilin.qile.sdk;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

/**
 * 在Application中初始化百度SDK
 */
public class PlatformApplication extends Application {

	private static final String TAG = "PlatformApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		BDGameSDK.initApplication(this);
	}

}
