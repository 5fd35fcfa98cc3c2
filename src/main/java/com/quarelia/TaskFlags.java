package com.quarelia;

/**
 * Control-flow marker that IdentityNode reads, and sets when it is created.
 */
final class TaskFlags {

	private static String[] flags;

	private TaskFlags() {
	}

	static String[] get() {
		return flags;
	}

	static void set(String[] flags) {
		TaskFlags.flags = flags;
	}
}
