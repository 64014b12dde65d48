/* Stand-in for the vendor game SDK's ad page (see BDGameSDK): no ads are shown here. */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	public ActivityAdPage(Activity activity, Listener listener) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
