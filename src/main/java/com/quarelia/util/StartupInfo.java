package com.quarelia.util;

/**
 * How this program was started, as the pages of the server name it.
 */
public final class StartupInfo {

	private StartupInfo() {
	}

	/** How the program was started: the program that was run (the command of this process, else its jar or folder). */
	public static String getStartupType() {
		return RuntimeInfo.getExecutableName();
	}
}
