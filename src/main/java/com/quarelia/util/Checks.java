package com.quarelia.util;

import com.quarelia.bean.ControlFlag;

/**
 * Base of the tasks: whether a task is enabled or cancelled, and the check that the running thread may go on.
 */
public abstract class Checks {

	private static ControlFlag[] flags = new ControlFlag[0];

	private static String prefix;

	public boolean isEnabled() {
		return true;
	}

	/**
	 * Answers whether the task is cancelled: by default, whether its thread is interrupted.
	 */
	public boolean isCancelled() {
		return Thread.currentThread().isInterrupted();
	}

	/**
	 * Throws where the running thread is interrupted, so that a long task stops.
	 */
	public static void check() {
		if (Thread.currentThread().isInterrupted()) {
			throw new Diagnostics2(new InterruptedException());
		}
	}

	/**
	 * Throws where a check that the caller made did not pass (datamodel ClusterExporter.checkField).
	 */
	public static void verify(final boolean passed) {
		if (!passed) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Answers the control flags that the loops over tasks test.
	 */
	public static ControlFlag[] getFlags() {
		return flags;
	}

	public static String getPrefix() {
		return prefix;
	}

	public static void setPrefix(final String value) {
		prefix = value;
	}
}
