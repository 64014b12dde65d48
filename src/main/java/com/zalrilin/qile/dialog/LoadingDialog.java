/*
 * There is one static, non-cancelable progress dialog. Show it on the UI thread with an activity
 * context. Each show replaces the dialog that stop will dismiss.
 */
package com.zalrilin.qile.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LoadingDialog {

	private static ProgressDialog dialog;

	public static void showLoadingDialog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 可在子线程调用，关闭在主线程执行
	 */
	public static void stopLoadingDialog() {
		// The field is copied so that the posted dismiss closes the dialog that is current now,
		// even if a later show replaces the field.
		final ProgressDialog loading = dialog;
		if (loading != null) {
			new Handler(Looper.getMainLooper()).post(loading::dismiss);
		}
	}
}
