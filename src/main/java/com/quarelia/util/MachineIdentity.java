package com.quarelia.util;

import com.quarelia.pub.MachineId;

/**
 * The number of this machine that anonymous usage data may carry (ent UsageTracker): taken from the machine's
 * identifier (pub.MachineId), -1 where the machine has none.
 */
public final class MachineIdentity {

	private MachineIdentity() {
	}

	public static int getMachineNumber() {
		final String id = MachineId.getMachineId();
		return id == null ? -1 : id.hashCode() & Integer.MAX_VALUE;
	}
}
