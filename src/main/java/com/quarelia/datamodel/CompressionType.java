package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The compression type values that the data model tells apart.
 */
public enum CompressionType {
	DEFLATE,
	SNAPPY,
	UNCOMPRESSED;

	private static Bean[] holder;

	public static Bean[] current() {
		return holder;
	}

	public static void setCurrent(Bean[] value) {
		holder = value;
	}
}
