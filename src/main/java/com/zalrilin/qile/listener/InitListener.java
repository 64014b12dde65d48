/*
 * These are the init callbacks. GameActivity logs in on success and shows a toast on failure.
 */
package com.zalrilin.qile.listener;

/**
 * 平台SDK初始化结果回调
 */
public interface InitListener {

	void initSuccess();

	void initFail();
}
