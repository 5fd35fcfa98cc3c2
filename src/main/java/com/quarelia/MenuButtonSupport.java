/*
 * Exposes a static int array of flags that stays null until assigned.
 */
package com.quarelia;

public class MenuButtonSupport {
	private static int[] flags;

	public static int[] getFlags() {
		return flags;
	}
}
