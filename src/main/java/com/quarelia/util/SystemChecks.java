package com.quarelia.util;

import com.quarelia.pub.MachineId;

/** Whether the licence can be kept on this machine (LicenseManager.isSupported): the machine has an id it is bound to. */
public final class SystemChecks {

	private SystemChecks() {
	}

	public static boolean isAvailable() {
		return MachineId.getMachineId() != null;
	}
}
