/*
 * requestPermission answers at once when every permission is already held. Otherwise it stores the
 * listener and tip settings in static fields and starts the system request. The activity must
 * forward the answer to onRequestPermissionsResult. Only one request can be pending at a time: a
 * second request overwrites the stored listener, and the answer clears it.
 */
package com.zalrilin.qile.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

/**
 * 运行时权限申请。申请结果由Activity的onRequestPermissionsResult交给本类。
 */
public class PermissionsControl {

	/**
	 * Forwarded results that carry any other code are ignored.
	 */
	private static final int REQUEST_CODE = 1001;
	private static PermissionListener mListener;
	private static boolean mShowTip;
	private static TipInfo mTip;

	public static void requestPermission(Activity activity, PermissionListener listener, String[] permissions,
										 boolean showTip, TipInfo tip) {
		if (allGranted(activity, permissions)) {
			listener.permissionGranted(permissions);
			return;
		}
		mListener = listener;
		mShowTip = showTip;
		mTip = tip;
		activity.requestPermissions(permissions, REQUEST_CODE);
	}

	public static void onRequestPermissionsResult(final Activity activity, int requestCode,
												  final String[] permissions, int[] grantResults) {
		final PermissionListener listener = mListener;
		// Nothing is pending after a result has been handled, so a repeated callback does nothing.
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		// The listener is cleared before any callback, so each request produces at most one
		// answer.
		mListener = null;
		boolean granted = grantResults.length > 0; // 空结果表示申请被中断
		// Every entry must be granted. For example, {GRANTED, DENIED} leaves granted false.
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			listener.permissionGranted(permissions);
		} else if (!mShowTip) {
			listener.permissionDenied(permissions);
		} else {
			// 提示去设置中打开权限，两个按钮都继续走拒绝流程
			new AlertDialog.Builder(activity)
					.setTitle(mTip.title)
					.setMessage(mTip.content)
					.setCancelable(false)
					.setNegativeButton(mTip.cancel, (dialog, which) -> listener.permissionDenied(permissions))
					.setPositiveButton(mTip.ensure, (dialog, which) -> {
						// This opens the app's system details page. permissionDenied follows
						// immediately, without waiting for the user to come back.
						activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null)));
						listener.permissionDenied(permissions);
					})
					.show();
		}
	}

	/**
	 * Each permission is checked for this process. An empty array counts as all granted, so the
	 * listener hears granted and no system request is made.
	 */
	private static boolean allGranted(Activity activity, String[] permissions) {
		for (String permission : permissions) {
			if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
					!= PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 权限被拒绝时提示框的文字
	 */
	public static class TipInfo {
		final String title;
		final String content;
		/**
		 * cancel labels the negative button. ensure labels the positive button, which opens the
		 * settings page.
		 */
		final String cancel;
		final String ensure;

		public TipInfo(String title, String content, String cancel, String ensure) {
			this.title = title;
			this.content = content;
			this.cancel = cancel;
			this.ensure = ensure;
		}
	}
}
