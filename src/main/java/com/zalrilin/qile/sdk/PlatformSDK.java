/*
 * Connects the game's platform layer to the Baidu game SDK. init reads the app id and key, asks
 * for storage and phone permissions and calls sdkInit whatever the answer; sdkInit registers the
 * account-switch and session listeners, then starts the SDK, and only a success result sets
 * isSDKInit. Login, account switch and session re-login all store the uid and token through
 * saveLoginInfo, and their failures end in accoutError. recharge asks the game server for an order
 * id on a pool thread and passes the outcome to handler, which builds and starts the Baidu
 * payment.
 */
package com.zalrilin.qile.sdk;

import android.Manifest;
import android.os.Handler;
import android.os.Message;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.dialog.LoadingDialog;
import com.zalrilin.qile.http.HttpManager;
import com.zalrilin.qile.http.HttpURL;
import com.zalrilin.qile.listener.InitListener;
import com.zalrilin.qile.model.ConfigPublic;
import com.zalrilin.qile.permission.PermissionListener;
import com.zalrilin.qile.permission.PermissionsControl;
import com.zalrilin.qile.sdkbase.AbsPlatformSDK;
import com.zalrilin.qile.util.GetResource;
import com.zalrilin.qile.util.IsEmtry;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.MakeText;
import com.zalrilin.qile.util.ThreadPoolUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度平台SDK
 *
 */
public class PlatformSDK extends AbsPlatformSDK {

	/**
	 * Filled by init from ConfigPublic; sdkInit parses app_Id as an int, so a non-numeric value
	 * throws NumberFormatException there.
	 */
	public static String app_Id ; // 百度应用ID
	public static String app_Key ; // 百度应用key
	private static String TAG = "PlatformSDK";
	private ActivityAdPage mActivityAdPage;
	private ActivityAnalytics mActivityAnalytics;
	/**
	 * Set only when BDGameSDK.init reports code 0; onResume and onPause forward events only while
	 * it is true.
	 */
	private boolean isSDKInit ;
	/**
	 * Receives the JSON order request posted by recharge.
	 */
	private String payLink = HttpURL.BASE_URL + "/service/pay/baiduv4" ;// 百度支付链接
	private String confirmLink = HttpURL.BASE_URL + "/service/confirm/baiduv4" ;//百度发货链接

	@Override
	public void init(final InitListener listener) {
		super.init(listener);
		// 初始化SDK相关数据

		app_Id = ConfigPublic.getParam("app_Id") ;
		app_Key = ConfigPublic.getParam("app_Key") ;

		PermissionsControl.TipInfo info = new PermissionsControl.TipInfo(
				GetResource.getResourceString(GameActivity.gameActivity, "permission_activity_title_set"),
				GetResource.getResourceString(GameActivity.gameActivity, "permission_activity_content_set"),
				GetResource.getResourceString(GameActivity.gameActivity, "permission_activity_cancle_set"),
				GetResource.getResourceString(GameActivity.gameActivity, "permission_activity_ensure_set")
		);
		// Granted and denied both lead to sdkInit, so the permission result only changes the log
		// line.
		PermissionsControl.requestPermission(GameActivity.gameActivity,
				new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
						LogUtil.i(TAG, "permissions用户允许访问存储和电话权限");
						sdkInit(listener) ;
					}

					@Override
					public void permissionDenied(String[] permissions) {
						LogUtil.i(TAG, "permissions用户拒绝访问存储和电话权限");
						sdkInit(listener) ;
					}
				}, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, true, info);

	}

	public void sdkInit(final InitListener listener){
		// Both listeners are registered before BDGameSDK.init, so they are in place before any
		// login can run.
		setSuspendWindowChangeAccountListener();
		setSessionInvalidListener();
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(Integer.parseInt(app_Id));
		mBDGameSDKSetting.setAppKey(app_Key);
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		BDGameSDK.init(GameActivity.gameActivity, mBDGameSDKSetting, new IResponse<Void>(){
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Only code 0 counts as success; every other code reports initFail and leaves
				// isSDKInit false.
				switch (resultCode){
					case 0: // 初始化成功
						isSDKInit = true;
						listener.initSuccess() ;
						break;
					default: // 初始化失败
						listener.initFail() ;
						break ;
				}
			}
		});

		// These run right after init is requested, without waiting for its callback; the ad page
		// is created even when init later fails, which is why onStop and onDestroy test it for
		// null instead of isSDKInit.
		BDGameSDK.getAnnouncementInfo(GameActivity.gameActivity);
		mActivityAnalytics = new ActivityAnalytics(GameActivity.gameActivity);
		mActivityAdPage = new ActivityAdPage(GameActivity.gameActivity, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {}
		});
	}

	@Override
	public void login(boolean autoLogin) {
		super.login(autoLogin);
		BDGameSDK.login(GameActivity.gameActivity, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
					case 0: // 登录成功
						// On success the uid and token are saved with an empty timestamp, then the
						// float view is shown and the real-name state queried.
						sdkOpenid = BDGameSDK.getLoginUid(); // 用户id，游戏可以使用该字段为唯一用户标识

						// AccessToken，与App ID、用户id一起传递到服务器
						sdkToken = BDGameSDK.getLoginAccessToken();
						sdkTimeStamp = "";
						saveLoginInfo(sdkOpenid, sdkToken, sdkTimeStamp);
						BDGameSDK.showFloatView(GameActivity.gameActivity);
						userAuthentication();
						MakeText.toast(GameActivity.gameActivity,"悬浮窗可切换账号");
						break;
					// Cancel and every other failure take the same accoutError path; only the log
					// text differs.
					case -20: // 登陆取消
						LogUtil.i(TAG,"登录取消");
						accoutError("会话失效操作登录取消");
						break;
					default: // 登陆失败
						LogUtil.i(TAG,"登录失败");
						accoutError("会话失效操作登录失败");
						break;
				}
			}
		});
	}

	@Override
	public void recharge(String gameParams) {
		super.recharge(gameParams);

		// The dialog is shown on the calling thread and stopped from the pool thread once the POST
		// returns.
		LoadingDialog.showLoadingDialog(GameActivity.gameActivity);

		ThreadPoolUtil.threadCachedPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("serverid", m_serverId);
					json.put("channel", m_channel);
					json.put("amount",m_storePrice);
					json.put("openid",sdkOpenid);
					String params = json.toString();
					LogUtil.i(TAG, "支付请求json = " + params);
					String result = new HttpManager(GameActivity.gameActivity).httpPost(payLink, params, "json");
					LogUtil.i(TAG, "支付结果result = " + result);
					LoadingDialog.stopLoadingDialog();
					// A reply that is empty, not JSON or without a cpOrderId posts message 1, a
					// failure toast. Message 2, which starts the payment, needs a cpOrderId.
					if (IsEmtry.isEmtry(result)) {
						handler.sendEmptyMessage(1);

					} else {
						JSONObject jsonResult = new JSONObject(result);
						m_order = jsonResult.getString("cpOrderId");
						if (!IsEmtry.isEmtry(m_order)) {
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(1);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	public void changeAccount() {
		super.changeAccount();
		// Ends the Baidu session and hides the float view after the base handling.
		BDGameSDK.logout();
		BDGameSDK.closeFloatView(GameActivity.gameActivity);
	}

	@Override
	public boolean showPlatformExit() {
		return true;
	}

	@Override
	public void showPlatformExitView() {
		super.showPlatformExitView();
		// The callback frees the ad page, hides the float view and ends the process with status 0,
		// so nothing after System.exit runs.
		BDGameSDK.gameExit(GameActivity.gameActivity, new OnGameExitListener() {
			@Override
			public void onGameExit() {
				mActivityAdPage.onDestroy();
				BDGameSDK.closeFloatView(GameActivity.gameActivity);
				System.exit(0);
			}
		});
	}

	/*
     * 设置切换后的回调监听器
     */
	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(GameActivity.gameActivity, new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {

				LogUtil.i(TAG,"切换账号resultCode ==== " + resultCode);
				// Unlike login, a successful switch only saves the new uid and token; no float
				// view or real-name query follows. -21 and any other code both call accoutError.
				switch (resultCode) {
					case 0: // 登录成功
						sdkOpenid = BDGameSDK.getLoginUid(); // 用户id，游戏可以使用该字段为唯一用户标识
						sdkToken = BDGameSDK.getLoginAccessToken();
						sdkTimeStamp = "";
						saveLoginInfo(sdkOpenid, sdkToken, sdkTimeStamp);
						break;
					case -21: // 切换失败或取消
						accoutError("切换账号失败");
						break;
					default: // 切换失败或取消
						accoutError("切换账号失败");
						break;
				}
			}
		});
	}

	/*
     * 设置会话失效监听器，需要在登陆前设置
     */
	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
								   Void extraData) {
				// Only code 0 is acted on; other codes are ignored. The re-login goes through
				// sdklogin.
				if (resultCode == 0) {
					MakeText.toast(GameActivity.gameActivity ,"会话失效，请重新登录") ;
					LogUtil.i(TAG, "会话失效，请重新登录");

					// 返回0说明会话失效，重新弹出登录框
					sdklogin();
				}
			}
		});
	}

	/**
	 * 登录账号 （发行sdk给的登陆接口）
	 */
	private void sdklogin() {
		// Uses the login overload without an activity; results are handled as in login, except
		// success does not show the float view or toast, or query the real-name state.
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
					case 0: // 登录成功
						sdkOpenid = BDGameSDK.getLoginUid(); // 用户id，游戏可以使用该字段为唯一用户标识
						// AccessToken，与App ID、用户id一起传递到服务器
						sdkToken = BDGameSDK.getLoginAccessToken();
						sdkTimeStamp = "";
						saveLoginInfo(sdkOpenid, sdkToken, sdkTimeStamp);
						break;
					case -20: // 登陆取消
						LogUtil.i(TAG, "登录取消");
						accoutError("会话失效操作登录取消");
						break;
					default: // 登陆失败
						LogUtil.i(TAG, "登录失败");
						accoutError("会话失效操作登录失败");
						break;
				}
			}
		});
	}


	public void accoutError(String msg) {
		// Logs out and hides the float view before handing over to returnLogin, so no Baidu
		// session is left.
		BDGameSDK.logout();
		BDGameSDK.closeFloatView(GameActivity.gameActivity);
		returnLogin();
	}

	private void userAuthentication(){
		//获取当前登录用户是否已实名认证状态
		BDGameSDK.queryLoginUserAuthenticateState(GameActivity.gameActivity, new IResponse<Integer>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Integer extraData) {
				// Only a successful query is read; extraData 0, 1 and 2 are logged and any other
				// value does nothing.
				if (resultCode == 0) {
					switch (extraData) {
						case 0:
							LogUtil.i(TAG,"该用户未进行实名验证");
							break;
						case 1:
							LogUtil.i(TAG,"该用户已进行实名验证 : 未成年");
							break;
						case 2:
							LogUtil.i(TAG,"该用户已进行实名验证 : 成年");
							break;
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isSDKInit){
			mActivityAnalytics.onResume();//activity页面事件和总时长统计回调
			mActivityAdPage.onResume();//activity页面事件和浮窗数据、总时长统计回调
			BDGameSDK.onResume(GameActivity.gameActivity);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isSDKInit){
			mActivityAdPage.onPause();
			mActivityAnalytics.onPause();
			BDGameSDK.onPause(GameActivity.gameActivity);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Null until sdkInit runs, so this check also covers lifecycle events before init.
		if (mActivityAdPage != null) {
			mActivityAdPage.onStop();  //监听activity生命周期回调
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mActivityAdPage != null) {
			mActivityAdPage.onDestroy(); //监听activity生命周期回调
		}
	}

	/**
	 * Created without a Looper argument, so messages run on the thread that built this object;
	 * what 1 shows the order-failure toast and what 2 starts payment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					MakeText.toast(GameActivity.gameActivity, "获取cp订单失败");
					break;
				case 2:
					// Fields joined with underscores, e.g. server s1, channel c1, uid u9, name
					// gem, price 6 give "s1_c1_u9_gem_6".
					m_extra = m_serverId + "_" + m_channel + "_" + sdkOpenid+ "_" + m_storeName+ "_" + m_storePrice;
					// 组装请求并发起支付
					PayOrderInfo payOrderInfo = new PayOrderInfo();
					payOrderInfo.setCooperatorOrderSerial(m_order); // 游戏订单号
					payOrderInfo.setProductName(m_storeName); // 产品名称
					// m_storePrice is taken in yuan and converted to cents, e.g. "6" gives 600 and
					// "6.5" gives 650.
					long totalPriceCent = Math.round(Double.valueOf(m_storePrice) * 100); // 产品价格，单位为分
					// Math.round matters: 0.29 * 100 is 28.999999999999996 as a double, which
					// rounds to 29 where a cast would give 28.
					payOrderInfo.setTotalPriceCent(totalPriceCent);
					payOrderInfo.setRatio(10); // 货币兑换比例，10代表1元可以兑换10个货币
					payOrderInfo.setExtInfo(m_extra); //额外扩展字段
					// 传入百度账号uid，定向发放游戏货币到该账号
					payOrderInfo.setCpUid(sdkOpenid);

					BDGameSDK.pay(GameActivity.gameActivity, payOrderInfo, null, new IResponse<PayOrderInfo>()
					{
						@Override
						public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData)  {
							// Only code 0 calls paySuccess; -31 also shows a toast, -30 and -32
							// are only logged, and other codes are ignored.
							switch (resultCode) {
								case 0: // 支付成功
									LogUtil.i(TAG,"支付成功:" + resultDesc );
									paySuccess();
									break;
								case -31: // 支付失败
									LogUtil.i(TAG,"支付失败："+resultDesc);
									MakeText.toast(GameActivity.gameActivity, "支付失败");
									break;
								case -30: // 取消支付
									LogUtil.i(TAG,"取消支付");
									break;
								case -32: // 订单已经提交，支付结果未知
									LogUtil.i(TAG,"订单已经提交，支付结果未知");
									break;
								default:
									break;
							}
						}
					});
					break;
			}
		}
	};

}
