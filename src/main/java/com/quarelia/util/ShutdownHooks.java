package com.quarelia.util;

public class ShutdownHooks {

	public static boolean isAvailable() {
		return StackTraceDumps.canAddShutdownHook();
	}

	/** Whether a shutdown hook can be added: the same as {@link #isAvailable()}. */
	public static boolean canAddShutdownHook() {
		return isAvailable();
	}

}
