package com.quarelia.entity;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Hands an API request to the handler that answers it: each handler returns null for a request that is not its
 * own; a request that no handler answers is a bad request.
 */
final class ApiDispatcher {

	private ApiDispatcher() {
	}

	static HttpResponse2 dispatch(HttpRequest2 request, SecurityContext securityContext, JsonBinder binder) {
		final HttpResponse2 session = SessionFactory.createSession(request, securityContext, binder);
		if (session != null) {
			return session;
		}
		return request.badRequest();
	}
}
