/* Stand-in for the vendor game SDK's exit callback (see BDGameSDK). */
package com.baidu.gamesdk;

public interface OnGameExitListener {

	void onGameExit();
}
