package com.zalrilin.qile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import payserver.PayServer;

/**
 * The start (mvn -q test-compile exec:java@start): Robolectric, the Android host here, creates the
 * manifest's Application and launcher activity, after the pay server stand-in is up and the user
 * has granted the two permissions. The app's log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) throws Exception {
		// Started first so the app's requests to base_url find a server; a repeated call returns
		// at once.
		PayServer.main(args);
		// Exits with 0 only if the test passed; System.exit also ends the JVM while the server is
		// still running.
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		// Granted before the activity exists, so permission checks pass without a prompt.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is taken from the manifest rather than naming GameActivity.
		Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Robolectric.buildActivity(activity, launch).setup();
		// Runs tasks posted to the main thread, such as dialog dismissals.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
