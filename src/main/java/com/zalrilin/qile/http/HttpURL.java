/*
 * base_url is read from config once, when this class loads. GameActivity.gameActivity must already
 * be set at that point.
 */
package com.zalrilin.qile.http;

import com.zalrilin.qile.model.ConfigPublic;

public class HttpURL {

	// 游戏支付服务器地址，取自配置
	public static final String BASE_URL = ConfigPublic.getParam("base_url");
}
