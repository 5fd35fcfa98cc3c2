package com.quarelia.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The arguments that the program was started with, and the options that it knows, which a {@link CookieJar} reads.
 */
public class HeaderSource {

	private final List<String> tokens;

	private String name;

	private CookieJar cookieJar;

	public HeaderSource(final String[] args) {
		this.tokens = args == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(args));
	}

	/**
	 * Sets the name of the program, which starts the usage text.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getStartLine() {
		return name == null ? "" : name;
	}

	public void setCookieJar(final CookieJar cookieJar) {
		this.cookieJar = cookieJar;
	}

	public CookieJar getCookieJar() {
		return cookieJar;
	}

	/**
	 * Answers the arguments, in order.
	 */
	public List<String> getTokens() {
		return new ArrayList<String>(tokens);
	}
}
