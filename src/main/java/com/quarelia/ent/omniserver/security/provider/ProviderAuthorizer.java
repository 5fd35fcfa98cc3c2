package com.quarelia.ent.omniserver.security.provider;

import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * The answer of a sign-in provider to a request that it has not signed in: 401 Unauthorized, as
 * {@link ApiKeyProvider} answers.
 */
public class ProviderAuthorizer {

	public ProviderAuthorizer(final ProviderContext provider) {
	}

	public HttpResponse2 respond(final SecurityRequest request, final HttpRequest2 originRequest, final boolean authenticated) {
		return AuthProvider.unauthorized(request.server, null);
	}
}
