package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.util.HttpRequest2;

/**
 * Names a request in the server's timings and logs.
 */
final class Compat {

	private Compat() {
	}

	private static Bean[] beans;

	static Bean[] getBeans() {
		return beans;
	}

	/** The method and path of the request. */
	static String describe(HttpRequest2 request) {
		return request == null ? "" : request.method + " " + request.path;
	}
}
