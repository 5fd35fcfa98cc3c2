package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

/**
 * The shared flag table that HttpRequestHandler reads while it checks a block; unset unless a class registers one.
 */
public final class HttpFlags {

	private static Bean[] flags;

	private HttpFlags() {
	}

	public static Bean[] get() {
		return flags;
	}

	public static void set(Bean[] table) {
		flags = table;
	}
}
