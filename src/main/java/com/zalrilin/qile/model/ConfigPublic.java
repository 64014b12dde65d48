/*
 * All callers share one static Properties object. Loading it needs the static GameActivity, so the
 * activity must be created before any key is read.
 */
package com.zalrilin.qile.model;

import com.zalrilin.qile.activity.GameActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * assets/config.properties 中的配置，首次取值时读入
 */
public class ConfigPublic {

	private static Properties config;

	/**
	 * 没有该key时返回null
	 */
	public static String getParam(String key) {
		// config is assigned before loading. If the asset fails to open or parse, the object stays
		// empty or partial, the file is never read again, and missing keys return null.
		if (config == null) {
			config = new Properties();
			try (InputStream in = GameActivity.gameActivity.getAssets().open("config.properties")) {
				config.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config.getProperty(key);
	}
}
