package com.quarelia.util;

import java.util.Arrays;

/**
 * The key of a running instance of the program: its instance id ({@link UniqueId#getUuid()}), compared by its bytes
 * (the instances that {@link Config#getActiveInstances()} knows).
 */
public final class InstanceKey {

	private final byte[] uuid;

	public InstanceKey(final byte[] uuid) {
		this.uuid = uuid == null ? null : uuid.clone();
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof InstanceKey && Arrays.equals(uuid, ((InstanceKey) obj).uuid);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(uuid);
	}
}
