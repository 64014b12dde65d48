/*
 * getIdentifier gives 0 for an unknown name, and getString(0) then throws
 * Resources.NotFoundException.
 */
package com.zalrilin.qile.util;

import android.content.Context;

public class GetResource {

	/**
	 * 按名称取本应用的字符串资源
	 */
	public static String getResourceString(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
