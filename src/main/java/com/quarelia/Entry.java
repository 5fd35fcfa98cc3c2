package com.quarelia;

/**
 * A named entry of a document's store (as {@link com.quarelia.pub.EditorFactory} keeps them): its name and its bytes.
 */
public class Entry {

	public final String name;
	public final byte[] data;

	public Entry(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}
}
