/*
 * Thread pool executor whose threads come from a DaemonThreadFactory built around the caller's
 * factory. Through ThreadUtil, it clears the current thread's blocking flag while each task runs
 * and sets it again once the task ends.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class MonitoredThreadPool extends ThreadPoolExecutor {

	@SeeAlso(value = "java.util.concurrent.ThreadPoolExecutor(int, int, long, java.util.concurrent.TimeUnit, java.util.concurrent.BlockingQueue, java.util.concurrent.ThreadFactory)")
	MonitoredThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		// The caller's factory is wrapped, not passed straight to the superclass.
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new DaemonThreadFactory(threadFactory));
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		ThreadUtil.setCurrentBlocking(false);
		super.beforeExecute(t, r);
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		// Runs after the superclass hook, so the flag is only set back once that hook has
		// finished.
		ThreadUtil.setCurrentBlocking(true);
	}

}
