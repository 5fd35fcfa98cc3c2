package com.quarelia.util;

import java.util.UUID;

/**
 * The identity of this running instance of the program: one random 128-bit id, made when the class is first used
 * and kept for the life of the process. Other instances that announce themselves (MulticastDiscovery) and the
 * records of this instance (AppInstanceRecord, InstanceId, SystemInfo) are told apart by it.
 */
public final class IdentityProvider {

	private static final UniqueId CURRENT = newId();

	private static final IdentityProvider PROVIDER = new IdentityProvider();

	/** The file that holds the id as text, written at the first call of {@link #getResource()}. */
	private com.quarelia.util.res.Resource resource;

	private IdentityProvider() {
	}

	/** The provider of this instance's identity. */
	public static IdentityProvider getProvider() {
		return PROVIDER;
	}

	/**
	 * The identity of this instance as a resource that can be served to others: a temporary file holding the id as
	 * text, removed when the program ends.
	 */
	public synchronized com.quarelia.util.res.Resource getResource() {
		if (resource == null) {
			try {
				final java.io.File file = java.io.File.createTempFile("instance", ".id");
				file.deleteOnExit();
				java.nio.file.Files.write(file.toPath(), CURRENT.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
				resource = new com.quarelia.util.res.Resource(file);
			}
			catch (final java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		}
		return resource;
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
