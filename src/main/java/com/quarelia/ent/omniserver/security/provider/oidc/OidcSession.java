package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.util.res.Resource;

import java.net.URI;

/**
 * A sign-in through an OpenID Connect provider for a folder of the server: the provider and the folder whose
 * settings name it, where the provider sends the sign-in back to, the provider's endpoints and the client that the
 * server signs in as.
 */
public class OidcSession extends com.quarelia.entity.OidcSessionClient {

	/** Whether the provider's users may sign in with e-mail addresses that it has not verified. */
	public final boolean allowUnverifiedEmails;

	/**
	 * The provider's name, as the settings show it: the issuer that a token of the sign-in names, by which the
	 * settings' provider is found (LoggedInSession.findProvider).
	 */
	public final String username;

	/** The client id that the provider's settings name: with the issuer, it names the sign-in's provider. */
	public final String sessionId;

	/** Where the provider signs the user out; null where it has no such address. */
	public final String logoutUrl;

	/** Where the provider sends the sign-in back to; null where there was no request to form it from. */
	public final URI redirectUri;

	/** The provider's sign-in address, as its settings give it. */
	public final String authUrl;

	/** The folder whose settings name the provider. */
	public final Resource idpFolder;

	public final URI authorizationUrl;
	public final URI tokenUrl;
	public final URI jwksUrl;
	public final URI revocationUrl;

	/** The client that the server signs in as. */
	public final String clientId;
	public final String clientSecret;

	public OidcSession(boolean allowUnverifiedEmails, String providerName, String providerClientId, String logoutUrl, URI redirectUri,
			String authUrl, Resource idpFolder, URI authorizationUrl, URI tokenUrl, URI jwksUrl, URI revocationUrl, String clientId,
			String clientSecret) {
		this.allowUnverifiedEmails = allowUnverifiedEmails;
		this.username = providerName;
		this.sessionId = providerClientId;
		this.logoutUrl = logoutUrl;
		this.redirectUri = redirectUri;
		this.authUrl = authUrl;
		this.idpFolder = idpFolder;
		this.authorizationUrl = authorizationUrl;
		this.tokenUrl = tokenUrl;
		this.jwksUrl = jwksUrl;
		this.revocationUrl = revocationUrl;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}
}
