/* Stand-in for the vendor game SDK's init settings (see BDGameSDK). */
package com.baidu.gamesdk;

public class BDGameSDKSetting {

	public enum Domain { DEBUG, RELEASE }

	public enum Orientation { PORTRAIT, LANDSCAPE }

	int appId;
	String appKey;

	public void setAppID(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setDomain(Domain domain) {
	}

	public void setOrientation(Orientation orientation) {
	}
}
