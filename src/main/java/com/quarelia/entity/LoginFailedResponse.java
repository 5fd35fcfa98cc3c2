package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.provider.AuthProvider;
import com.quarelia.util.HttpResponse2;

/**
 * The answer to an anonymous request that the folder refuses but that signing in on the server's realm may admit
 * (AccessControl.checkForbidden): 401 Unauthorized, naming the realm, in place of 403 Forbidden.
 */
public final class LoginFailedResponse {
	private final String realm;
	private final ProjectSettings settings;

	public LoginFailedResponse(String realm, ProjectSettings settings) {
		this.realm = realm;
		this.settings = settings;
	}

	public HttpResponse2 toResponse() {
		return AuthProvider.unauthorized(settings.getErrorHandler(), realm);
	}
}
