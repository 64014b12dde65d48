/*
 * A whitespace string such as " " counts as not empty.
 */
package com.zalrilin.qile.util;

public class IsEmtry {

	/**
	 * null或空字符串返回true
	 */
	public static boolean isEmtry(String str) {
		return str == null || str.length() == 0;
	}
}
