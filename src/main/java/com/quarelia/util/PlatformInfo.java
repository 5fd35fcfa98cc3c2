package com.quarelia.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The machine this program runs on, as the version texts describe it (ScaleControl). */
final class PlatformInfo {

	private PlatformInfo() {
	}

	/** The operating system: its name, version and architecture. */
	static String getFullName() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
	}

	/** Whether the name of this machine does not resolve to an address. */
	static boolean isUnknownHost() {
		try {
			InetAddress.getLocalHost();
			return false;
		} catch (UnknownHostException e) {
			return true;
		}
	}
}
