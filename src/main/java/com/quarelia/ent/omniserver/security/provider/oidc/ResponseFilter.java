package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Finishes the answers of the sign-in and sign-out flow: they are never to be cached (each one carries the state of
 * one flow); in debug mode each one is written to the sign-in log, with the request it answers where that is given.
 */
final class ResponseFilter {

	private ResponseFilter() {
	}

	static HttpResponse2 filter(HttpResponse2 response, HttpRequest2 request, boolean debug) {
		if (response == null) {
			return null;
		}
		if (debug) {
			Log.logger.debug("Sign-in answer " + response.statusCode + " " + response.getHeaderValues("Location")
					+ (request == null ? "" : " to " + request.describe()));
		}
		return HttpResponse2.withNoCacheOf(response);
	}
}
