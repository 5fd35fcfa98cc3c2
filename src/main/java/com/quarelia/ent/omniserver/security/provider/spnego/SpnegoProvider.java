/*
 * Turns incoming requests into SpnegoSession results and builds folder authenticators for
 * SpnegoMechanism entries. Construction installs the JAAS settings and drops any cached
 * credential. authenticate reads the request user's name, keeps only names that carry the fixed
 * prefix, and wraps the rest in a SpnegoPrincipal; a session counts as authenticated only when
 * that principal is present. Responses are delegated to a ProviderAuthorizer.
 */
package com.quarelia.ent.omniserver.security.provider.spnego;

import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.ent.omniserver.security.folder.FolderAuthenticator;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.ent.omniserver.security.provider.AuthProvider;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoMechanism;
import com.quarelia.ent.omniserver.security.provider.spnego.xml.SpnegoSettings;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.ServiceException;

public class SpnegoProvider extends AuthProvider<SpnegoSession> {

	private static final String prefix = "";

	public SpnegoProvider(ProviderContext security, SpnegoSettings settings) {
		super(security);
		SpnegoConfiguration.install(settings);
		// Runs after install, so getCredential returns no credential obtained under the old
		// settings.
		CredentialCache.getInstance().clearCredential(); // Delete old credentials upon configuration change
	}

	@Override
	public SpnegoSession authenticate(SecurityRequest authentication) {
		// A null principal still yields a session, but one that reports not authenticated.
		SpnegoPrincipal p = extractPrincipal(authentication);		
		return new SpnegoSession(this, p);
	}

	private SpnegoPrincipal extractPrincipal(SecurityRequest request) {
		String userName = request.user.getName();
		if (userName == null) return null;
		// Only names that start with the 10-character prefix are accepted; the prefix is stripped
		if (userName.length() < 10 || !userName.substring(0,10).equals(prefix)) return null;
		// For example, a 14-character name leaves its last 4 characters as the user name.
		userName = userName.substring(10);
		return new SpnegoPrincipal(userName);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public SpnegoSession anonymous(SecurityRequest request) throws ServiceException {
		// this returns a session anway, but it won't be authenticated
		return new SpnegoSession(this, null);
	}

	@Override
	public boolean supports(Mechanism mechanism) {
		return mechanism instanceof SpnegoMechanism;
	}

	@Override
	public FolderAuthenticator createFolderAuth(Mechanism m) {
		// Any other mechanism type gives null, matching supports.
		if (m instanceof SpnegoMechanism)
			return new SpnegoFolderAuthenticator(provider, (SpnegoMechanism)m);
		return null;
	}

	@Override
	public HttpResponse2 respond(SecurityRequest authenticatedRequest, HttpRequest2 pf, boolean containsViewedCardVariables) {
		// A new authorizer is created for each call, so nothing is kept here between responses.
		return new com.quarelia.ent.omniserver.security.provider.ProviderAuthorizer(provider).respond(authenticatedRequest, pf, containsViewedCardVariables);
	}

}
