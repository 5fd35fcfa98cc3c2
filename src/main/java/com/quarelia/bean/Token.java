package com.quarelia.bean;

/**
 * A token of the bean layer that the server's page builders check for (entity ReportConfigBuilder): the current one,
 * none until one is set.
 */
public final class Token {

	private static Token current;

	public static Token getCurrent() {
		return current;
	}
}
