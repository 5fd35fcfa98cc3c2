package com.quarelia.util.res;

/** The address on this machine that a web page sends the user back to (see util.CallbackServer). */
public final class CallbackUrl {

	private final String url;

	public CallbackUrl(final String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url;
	}
}
