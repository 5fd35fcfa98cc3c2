package com.quarelia.util;

/**
 * A 128-bit identifier, such as the revision of a settings record (SettingsRecord writes and reads its two halves).
 */
public final class UniqueId {

	/** The marker flag that SettingsRecord and RuntimeDiagnostics read; off, it keeps the record on its plain path. */
	private static boolean initialized;

	final long mostSigBits;
	final long leastSigBits;

	UniqueId(final long mostSigBits, final long leastSigBits) {
		this.mostSigBits = mostSigBits;
		this.leastSigBits = leastSigBits;
	}

	static boolean isInitialized() {
		return initialized;
	}

	static boolean isUninitialized() {
		return !initialized;
	}

	static void setInitialized(final boolean value) {
		initialized = value;
	}

	/** The two halves of the id, most significant first. */
	public long[] toLongs() {
		return new long[] { mostSigBits, leastSigBits };
	}

	/** The 16 bytes of the id, most significant first. */
	public byte[] getUuid() {
		final byte[] bytes = new byte[16];
		for (int i = 0; i < 8; i++) {
			bytes[i] = (byte) (mostSigBits >>> (56 - 8 * i));
			bytes[8 + i] = (byte) (leastSigBits >>> (56 - 8 * i));
		}
		return bytes;
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof UniqueId)) return false;
		final UniqueId other = (UniqueId) o;
		return mostSigBits == other.mostSigBits && leastSigBits == other.leastSigBits;
	}

	@Override
	public int hashCode() {
		final long bits = mostSigBits ^ leastSigBits;
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public String toString() {
		return new java.util.UUID(mostSigBits, leastSigBits).toString();
	}
}
