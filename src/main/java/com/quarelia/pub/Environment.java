package com.quarelia.pub;

/**
 * Shared state of the view-type registry: the flag that its version filters read while they walk
 * the registered versions.
 */
public class Environment {

	private static String flag;

	static {
		setFlag("");
	}

	private Environment() {
	}

	public static String getFlag() {
		return flag;
	}

	public static void setFlag(final String flag) {
		Environment.flag = flag;
	}

}
