package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ResourceLoader2;

/**
 * An endpoint that the server's start registers with {@link com.quarelia.util.ConfigHolder}; the tree holds no page
 * of its own for it, so it answers no request and leaves each to the endpoints registered after it.
 */
public final class MailConfig implements ResourceLoader2 {

	public static final MailConfig INSTANCE = new MailConfig();

	private MailConfig() {
	}

	@Override
	public HttpResponse2 load(HttpRequest2 request) {
		return null;
	}
}
