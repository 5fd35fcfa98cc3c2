package com.quarelia.util;

import java.util.UUID;

/**
 * The identity of this running instance of the program: one random 128-bit id, made when the class is first used
 * and kept for the life of the process. Other instances that announce themselves (MulticastDiscovery) and the
 * records of this instance (AppInstanceRecord, InstanceId, SystemInfo) are told apart by it.
 */
public final class IdentityProvider {

	private static final UniqueId CURRENT = newId();

	private IdentityProvider() {
	}

	/** The id of this instance; the same value for each call. */
	public static UniqueId current() {
		return CURRENT;
	}

	private static UniqueId newId() {
		final UUID uuid = UUID.randomUUID();
		return new UniqueId(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
	}
}
