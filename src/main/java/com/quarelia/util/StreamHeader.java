package com.quarelia.util;

/**
 * Header that StreamCodec2.wrapOutput writes before the two-byte codec version, and that
 * StreamDecoderFactory reads back before it picks the codec.
 */
final class StreamHeader {

	// Prefix expected before the two-byte codec version
	static final byte[] MAGIC = new byte[] {};

	private StreamHeader() {
	}
}
