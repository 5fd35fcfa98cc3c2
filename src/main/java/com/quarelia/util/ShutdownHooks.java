package com.quarelia.util;

public class ShutdownHooks {

	public static boolean isAvailable() {
		return StackTraceDumps.canAddShutdownHook();
	}

}
