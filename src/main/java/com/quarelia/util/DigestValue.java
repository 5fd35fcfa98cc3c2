package com.quarelia.util;

import java.util.Arrays;

/**
 * The bytes of a digest (the 16 bytes of a checksum file, see {@link DigestMatchTask}); two values are equal where
 * their bytes are.
 */
final class DigestValue {

	private final byte[] bytes;

	DigestValue(final byte[] bytes) {
		this.bytes = bytes.clone();
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof DigestValue && Arrays.equals(bytes, ((DigestValue) obj).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}
}
