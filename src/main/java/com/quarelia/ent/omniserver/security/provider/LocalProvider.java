package com.quarelia.ent.omniserver.security.provider;

import com.quarelia.AnonymousIdentity;
import com.quarelia.BasicAuthMeta;
import com.quarelia.BasicIdentity;
import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.ent.omniserver.security.folder.FolderAuthenticator;
import com.quarelia.ent.omniserver.security.folder.ldap.LdapFolder;
import com.quarelia.ent.omniserver.security.folder.ldap.xml.LDAPQueryMechanism;
import com.quarelia.ent.omniserver.security.folder.listofusers.ListOfUsersAuthenticator;
import com.quarelia.ent.omniserver.security.folder.listofusers.xml.ListOfUsersMechanism;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The server's own sign-in: the name and password that a request presents in its Basic Authorization header, which the
 * folder's list of users (ListOfUsersMechanism) or LDAP query (LDAPQueryMechanism) checks.
 */
public class LocalProvider extends AuthProvider<LoginRequest> {
	private static final String BASIC = "Basic ";

	public LocalProvider(ProviderContext provider) {
		super(provider);
	}

	@Override
	public LoginRequest authenticate(SecurityRequest request) {
		// A missing or malformed header gives null credentials, and the request falls back to
		// anonymous instead of failing.
		UserPrincipal credentials = extractCredentials(request.user.getAuthorizationHeader());
		if (credentials == null)
			return anonymous(request);
		BasicIdentity identity = new BasicIdentity();
		identity.username = credentials.name;
		return new LoginRequest(this, credentials, identity, new BasicAuthMeta());
	}

	private static UserPrincipal extractCredentials(String header) {
		// The scheme prefix is matched without regard to case, so "basic ..." passes too; any
		// other scheme gives null.
		if (header == null || !header.regionMatches(true, 0, BASIC, 0, BASIC.length()))
			return null;
		String decoded;
		try {
			// Bad Base64 throws IllegalArgumentException, which is caught here and turned into
			// null credentials.
			decoded = new String(Base64.getDecoder().decode(header.substring(BASIC.length()).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int colon = decoded.indexOf(':');
		// No colon, or a colon at index 0 (an empty name), is rejected. The password is everything
		// after the first colon, so "DOM\bob:a:b" gives name bob, secret a:b and domain DOM.
		if (colon <= 0)
			return null;
		String name = decoded.substring(0, colon);
		// A name of the form DOMAIN\\user (a backslash between them) carries its domain
		int slash = name.indexOf('\\');
		// A backslash at index 0 does not split off a domain, so "\bob" stays the whole name and
		// the domain is null.
		String domain = (slash > 0) ? name.substring(0, slash) : null;
		return new UserPrincipal((slash > 0) ? name.substring(slash + 1) : name, decoded.substring(colon + 1), domain);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public LoginRequest anonymous(SecurityRequest request) {
		// Null credentials make LoginRequest.isAuthenticated return false.
		return new LoginRequest(this, null, AnonymousIdentity.INSTANCE, null);
	}

	@Override
	public boolean supports(Mechanism mechanism) {
		return mechanism instanceof ListOfUsersMechanism || mechanism instanceof LDAPQueryMechanism;
	}

	@Override
	public FolderAuthenticator createFolderAuth(Mechanism mech) {
		// Any other mechanism gives null; supports() accepts exactly these two types.
		if (mech instanceof ListOfUsersMechanism)
			return new ListOfUsersAuthenticator(provider, (ListOfUsersMechanism) mech);
		if (mech instanceof LDAPQueryMechanism)
			return new LdapFolder(provider, (LDAPQueryMechanism) mech);
		return null;
	}

	@Override
	public HttpResponse2 respond(SecurityRequest request, HttpRequest2 originRequest, boolean authenticated) {
		// The answer is always 401, whatever the authenticated flag says.
		return unauthorized(request.server, null);
	}
}
