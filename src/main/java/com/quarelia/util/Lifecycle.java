package com.quarelia.util;

/**
 * The run of the program as a whole: whether it is stopping, that is whether the VM has begun to shut down.
 */
public class Lifecycle {

	/**
	 * Answers whether the VM is shutting down (see {@link StackTraceDumps#canAddShutdownHook()}).
	 */
	public static boolean isStopping() {
		return StackTraceDumps.canAddShutdownHook();
	}

}
