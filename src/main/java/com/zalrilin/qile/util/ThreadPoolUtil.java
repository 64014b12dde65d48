/*
 * One cached pool serves the whole process. It creates threads on demand, reuses idle ones, and
 * ends threads that have been idle for 60 seconds.
 */
package com.zalrilin.qile.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

	private static final ExecutorService cachedPool = Executors.newCachedThreadPool();

	/**
	 * 全局共用的缓存线程池
	 */
	public static ExecutorService threadCachedPool() {
		return cachedPool;
	}
}
