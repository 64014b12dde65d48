/*
 * This test checks DeviceBean's text form under Robolectric after android_id is set through
 * Settings.System. It expects device_id to equal that id, the imei and mac fields to have the
 * fixed forms shown, a 32-digit hash, and the running SDK level.
 */
package com.zalrilin.qile.bean;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceBeanTest {

	@Test
	public void toStringOnSdk35() {
		Context context = RuntimeEnvironment.getApplication();
		// Android answers Settings.System's android_id from Settings.Secure; Robolectric keeps them apart.
		Settings.System.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		String info = new DeviceBean(context).toString();
		// In the expected mac field, the android id follows an underscore.
		assertTrue(info.contains("device_id = a1b2c3 ,imei = unkown ,mac = 02:00:00:00:00:02_a1b2c3 ,"));
		// MD5 of "unkown" + "02:00:00:00:00:02_a1b2c3" + "a1b2c3"
		assertTrue(info.contains("only_build = 86dd88be0f448fb208cff3ea83f24f9a ,"));
		// The assertion holds only when Robolectric runs this test at SDK level 35.
		assertTrue(info.contains("sdk_version = 35 ,"));
	}
}
