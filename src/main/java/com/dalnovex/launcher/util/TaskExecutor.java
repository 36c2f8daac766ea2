/*
 * Wraps one static single-thread executor whose worker thread, named TaskExecutor, is created when
 * the first job arrives.
 */
package com.dalnovex.launcher.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs small jobs (such as saving a download task) off the calling thread, one after the other in
 * the order they came.
 */
public class TaskExecutor {

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "TaskExecutor");
			// A daemon thread does not keep the process alive, so jobs still queued when the VM
			// exits are dropped.
			t.setDaemon(true);
			return t;
		}
	});

	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
