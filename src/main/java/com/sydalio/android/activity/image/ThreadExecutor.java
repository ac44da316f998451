/*
 * Runs submitted tasks on one shared background thread created at class load, one at a time, in
 * submission order.
 */
package com.sydalio.android.activity.image;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadExecutor {

	private static ExecutorService executor = null;

	private static int nThreads = 1;
	
	static {
		executor = Executors.newFixedThreadPool(nThreads);
	}
	
	public static void execute(Runnable task){
		executor.execute(task);
	}

}
