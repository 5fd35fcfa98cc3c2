package com.quarelia.util.res;

import java.net.URI;

/** Web addresses given as text. */
public final class Urls {

	private Urls() {
	}

	/** The address that the text names. */
	public static URI parse(final String url) {
		return URI.create(url);
	}
}
