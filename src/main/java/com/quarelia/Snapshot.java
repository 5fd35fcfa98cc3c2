package com.quarelia;

/**
 * An image taken of the screen by {@link SnapshotSource}: its encoded bytes and the type (format) they are encoded in.
 */
public class Snapshot {

	/** The encoded image. */
	public final byte[] data;

	/** The format of {@link #data}, as an image file's suffix names it. */
	public final String type;

	public Snapshot(byte[] data, String type) {
		this.data = data;
		this.type = type;
	}
}
