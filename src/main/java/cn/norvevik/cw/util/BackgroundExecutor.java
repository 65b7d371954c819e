/*
 * Hands Runnables to one shared fixed-size thread pool, reached through a lazily created single
 * instance, so the work runs off the calling thread.
 */
package cn.norvevik.cw.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 提供后台线程创建
 */
public class BackgroundExecutor {

	/**
	 * The pool has twice as many threads as there are processors, for example 8 threads on 4
	 * cores, and further tasks wait in its queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(2 * Runtime
			.getRuntime().availableProcessors());
	private static BackgroundExecutor instance;

	private BackgroundExecutor() {
	}

	public static BackgroundExecutor getInstance() {
		if (instance == null) {
			instance = new BackgroundExecutor();
		}

		return instance;
	}

	public void execute(Runnable runnable) {
		// execute lets a task's exception reach the thread's uncaught exception handler.
		executor.execute(runnable);
	}
}
