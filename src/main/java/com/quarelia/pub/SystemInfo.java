package com.quarelia.pub;

/**
 * The run flag that the loops of this package's file readers (ConfigFileUpdater) read; set from the start, so
 * they run through.
 */
public class SystemInfo {

	private static boolean active = true;

	public static boolean isActive() {
		return active;
	}
}
