package com.quarelia.dm._legacy;

/**
 * The run-time flag that the account connection details and dialog test as they hash and build their data: unset
 * until a caller sets it.
 */
public class FlagHelper {

	private static volatile boolean flag;

	public static boolean isFlagSet() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}
}
