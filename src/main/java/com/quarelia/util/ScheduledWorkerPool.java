/*
 * Scheduled executor with a fixed thread count whose threads come from the given factory wrapped
 * in DaemonThreadFactory2; each worker thread is marked non-blocking while it runs a task and
 * blocking again afterwards.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

	final class ScheduledWorkerPool extends ScheduledThreadPoolExecutor {
		@SeeAlso("java.util.concurrent.ScheduledThreadPoolExecutor(int, java.util.concurrent.ThreadFactory)")
		ScheduledWorkerPool(int fixedSize, ThreadFactory threadFactory) {
			super(fixedSize, new DaemonThreadFactory2(threadFactory));
		}

		@Override
		protected void beforeExecute(Thread t, Runnable r) {
			ThreadUtil.setCurrentBlocking(false);
			super.beforeExecute(t, r);
		}

		@Override
		protected void afterExecute(Runnable r, Throwable t) {
			super.afterExecute(r, t);
			ThreadUtil.setCurrentBlocking(true);
		}

	}
