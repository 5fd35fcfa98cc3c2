/*
 * Holds a static mode string that starts empty and that only getMode reads.
 */
package com.quarelia;

public class RuntimeInfo {
	private static String mode = "";

	public static String getMode() {
		return mode;
	}
}
