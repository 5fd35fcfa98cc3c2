package com.quarelia;

import java.io.File;

/**
 * Finds out once, at start, whether the program runs on a virtual machine of a cloud host.
 * It has no dependencies, so the splash window can run it before anything else is loaded.
 */
public final class VmDetector {

	private static boolean initialized = false;

	private static boolean virtualMachine = false;

	private VmDetector() {
	}

	public static synchronized void initialize() {
		if (initialized) {
			return;
		}
		initialized = true;
		try {
			virtualMachine = new File("/sys/hypervisor/uuid").exists() || new File("/proc/xen").exists();
		} catch (SecurityException e) {
			virtualMachine = false;
		}
	}

	public static boolean isVirtualMachine() {
		return virtualMachine;
	}
}
