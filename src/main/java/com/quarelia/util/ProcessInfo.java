package com.quarelia.util;

/**
 * What a diagnostic print tells of the running program: its process, its memory and its processors.
 */
public final class ProcessInfo {

	private static final long MEGABYTE = 1024L * 1024L;

	private ProcessInfo() {
	}

	/** One line on the running process: its id, the memory in use of the most it may take, and its processors. */
	public static String describe() {
		final Runtime runtime = Runtime.getRuntime();
		final long used = (runtime.totalMemory() - runtime.freeMemory()) / MEGABYTE;
		return "pid " + ProcessHandle.current().pid() + ", " + used + " of " + runtime.maxMemory() / MEGABYTE + " MB, "
				+ runtime.availableProcessors() + " processors";
	}
}
