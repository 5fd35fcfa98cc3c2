package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession;
import com.quarelia.ent.omniserver.security.provider.oidc.data.OidcSessionData;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.ent.omniserver.security.provider.LoginMode;
import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.entity.ResourceSet;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.res.Resource;

/**
 * One request that asks for a sign in: the request and the endpoint it came to, the server's settings, the
 * request's own sign-in settings, its OpenID Connect settings, and the sign-in state kept in the client's session.
 */
class LoginAttempt {

	final HttpRequest2 request;
	final AbstractEndpoint endpoint;
	final ProjectSettings server;
	final LoginSettings settings;
	final OpenIDConnectSettings config;
	final OidcSessionData sessionStore;

	/** The address at which other machines reach this server, without a closing slash. */
	final String baseUri;

	/** Whether the request is handled in debug mode (as the server's web app runs when it comes). */
	final DebugMode debugMode = DebugMode.current();

	/** The hints for a new sign-in that the client's last sign-in gives; null where it has none. */
	final LoginHints hints;

	/** Whether the sign-in pages offer only the switch to another sign-in: so where the request asks to switch. */
	final boolean responseBean;

	/** The page (or its folder) that the sign-in page is looked up from, as the endpoint sets it; the root folder where null. */
	Resource loginOptions;

	/** The extra resources of that page, as the endpoint sets them; none where null. */
	ResourceSet loginParams;

	/** The sign in that the client's session names on the chooser of sign-in modes; null where it names none. */
	final LoggedInSession chooser;

	LoginAttempt(HttpRequest2 request, AbstractEndpoint endpoint, ProjectSettings server, OpenIDConnectSettings config) throws OidcException {
		this.request = request;
		this.endpoint = endpoint;
		this.server = server;
		this.settings = new LoginSettings(request, server);
		this.config = config;
		this.sessionStore = OidcSessionData.fromContext(request);
		this.hints = LoginHints.of(sessionStore.getLoggedIn());
		this.baseUri = OidcUrls.baseAddress(request, settings.getNetworkingConfig());
		this.responseBean = LoginMode.SWITCH.matches(request);
		this.chooser = sessionStore.getLoggedIn();
	}

	/** The sign in that the client chose last, as its session keeps it (valid or not); null where it has none. */
	LoggedInSession getChosenLogin() {
		return sessionStore.getLoggedIn();
	}

	/** The sign in through OpenID Connect that the client's session already holds and that is still valid, else null. */
	LoggedInSession getExistingLogin() {
		return sessionStore.getValidLoggedIn();
	}
}
