package com.quarelia.entity;

import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * The sign-in pages that a request gets where the folder asks it to sign in (LoginAuthenticator): the OpenID Connect
 * sign-in page of the folder's providers (provider.oidc.LoginResponses) where its settings name any.
 */
public final class LoginResponses {

	private LoginResponses() {
	}

	/** The sign-in page of the folder's OpenID Connect providers for the request; null where it names none or the request comes from no browser. */
	public static HttpResponse2 forRequest(SecurityRequest request) {
		final OpenIDConnectSettings settings = request.getSessionBean().openIDConnectSettings;
		if (settings == null || settings.providers == null || settings.providers.isEmpty() || !request.user.isInteractive()) {
			return null;
		}
		final HttpRequest2 origin = request.user.getRequest();
		if (origin == null) {
			return null;
		}
		return com.quarelia.ent.omniserver.security.provider.oidc.LoginResponses.loginRequiredAppPage(request.provider, origin, settings,
				false, request.getSecurityScope(), request.getFolderRef());
	}

	/** The folder's sign-in page in place of a provider's answer, where the folder has one; else the answer. */
	public static HttpResponse2 wrap(SecurityRequest request, HttpResponse2 response) {
		final HttpResponse2 page = forRequest(request);
		return (page != null) ? page : response;
	}
}
