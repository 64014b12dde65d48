/* Stand-in for the vendor game SDK's page analytics (see BDGameSDK): nothing to report here. */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {

	public ActivityAnalytics(Activity activity) {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
