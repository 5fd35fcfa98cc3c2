package com.quarelia.util;

import java.util.Arrays;

// A lookup key that compares equal when the byte arrays match exactly.
class ByteKey {
	final CompressingCache owner;
	final byte[] bytes;
	final int hash;
	ByteKey(CompressingCache owner, byte[] bytes, String desc) {
		this.owner = owner;
		this.bytes = bytes;
		this.hash = CompressingCache.crc32(bytes, desc);
	}
	@Override public int hashCode() {
		return hash;
	}
	@Override public boolean equals(Object that) {
		return (that == this) || (
			( (that instanceof ByteKey) &&
				(((ByteKey)that).hash == this.hash) &&
				(Arrays.equals(((ByteKey)that).bytes, this.bytes))
				)
			);
	}
}
