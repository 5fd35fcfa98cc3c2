package com.quarelia;

/**
 * The state shared by the guards of the generated bean methods (BlockType3.hashCode): {@link #check()} reads it,
 * {@link #check(String[])} sets it where the beans run with no bean registry; null in a normal run.
 */
public class RuntimeGuard {

	private static String[] state;

	public static String[] check() {
		return state;
	}

	public static void check(String[] state) {
		RuntimeGuard.state = state;
	}
}
