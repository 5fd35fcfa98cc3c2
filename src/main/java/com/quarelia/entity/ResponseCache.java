package com.quarelia.entity;

import com.quarelia.util.HttpResponse2;

import java.util.function.Supplier;

/**
 * The page responses of a server's page handlers. A page holds the requesting user's own permissions and options,
 * so none is kept for another request: each is built when it is asked for.
 */
final class ResponseCache {

	static HttpResponse2 get(ResponseCache cache, Supplier<HttpResponse2> page) {
		return page.get();
	}
}
