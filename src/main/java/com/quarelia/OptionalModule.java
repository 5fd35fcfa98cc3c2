package com.quarelia;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ResourceLoader2;

/**
 * The server's optional module: an endpoint that the server's start registers with
 * {@link com.quarelia.util.ConfigHolder} only where it is enabled. The tree holds no page of its own for it, so it
 * answers no request and leaves each to the endpoints registered after it.
 */
public final class OptionalModule implements ResourceLoader2 {

	public static final OptionalModule INSTANCE = new OptionalModule();

	private OptionalModule() {
	}

	/** Whether the module is enabled: only with a loaded licence that gives access (see {@link FeatureGuard#isEnabled()}). */
	public static boolean isEnabled() {
		return FeatureGuard.isEnabled();
	}

	@Override
	public HttpResponse2 load(HttpRequest2 request) {
		return null;
	}
}
