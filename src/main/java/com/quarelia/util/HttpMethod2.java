package com.quarelia.util;

/**
 * The HTTP methods of a request, with the names under which they are sent.
 */
public enum HttpMethod2 {

	GET("GET"),
	POST("POST"),
	PUT("PUT"),
	DELETE("DELETE"),
	HEAD("HEAD"),
	OPTIONS("OPTIONS"),
	PATCH("PATCH");

	/** The name of the method as it is sent. */
	public final String value;

	private static String[] flags;

	HttpMethod2(final String value) {
		this.value = value;
	}

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(final String[] value) {
		flags = value;
	}
}
