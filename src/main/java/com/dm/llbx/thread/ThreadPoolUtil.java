/*
 * Runs every task on one shared cached pool, which reuses idle threads and adds threads as needed.
 */
package com.dm.llbx.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	public static void doThread(Runnable r) {
		POOL.execute(r);
	}
}
