/*
 * Offers a shared instance whose check, release and flush methods do nothing, plus a class-wide
 * name, set to null at load, read and written statically.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.restapi.RestApiException;

public class StaticSettings {

	public static StaticSettings instance = new StaticSettings();
	private static String name;

	static {
		setName(null);
	}

	public void check() throws RestApiException {
	}

	public void release() throws Error, RuntimeException {
	}

	public void flush() throws Error, RuntimeException {
	}

	public static void setName(String name) {
		StaticSettings.name = name;
	}

	public static String getName() {
		return name;
	}
}
