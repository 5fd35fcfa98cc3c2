package com.quarelia.entity;

import com.quarelia.OpenIdUserIdentity;
import com.quarelia.util.HttpRequest2;

/**
 * Stand-in for the access check of the server's token endpoint ({@link TokenEndpoint}): whether a signed-in user may
 * have a token for the server. Sign-in is not rebuilt here, so nobody is signed in and every user is refused.
 */
public final class EditorAccessory {

	private EditorAccessory() {
	}

	/** Refuses the user: nobody is signed in. */
	public static AuthorizationDecision createToken(ProjectSettings projectSettings, HttpRequest2 request, String accessToken,
			String clientId, OpenIdUserIdentity identity, String role) {
		return AuthorizationDecision.USER_NOT_AUTHORISED;
	}
}
