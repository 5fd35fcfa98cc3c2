package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.AnonymousIdentity;
import com.quarelia.ent.omniserver.security.ProviderContext;
import com.quarelia.ent.omniserver.security.SecurityRequest;
import com.quarelia.ent.omniserver.security.folder.FolderAuthenticator;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.ent.omniserver.security.provider.AuthProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanism;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Sign-in through the OpenID Connect providers that a folder's settings name (LoginAuthenticator).
 * Stand-in: the outside identity providers are not called, so no request is ever signed in through them; each
 * request gets the anonymous result, the folder's OpenID Connect mechanisms admit no one, and the provider answers
 * 401 Unauthorized.
 */
public class OpenIDConnect extends AuthProvider<OpenIDConnectProviderResult> {
	public final OpenIDConnectSettings settings;

	public OpenIDConnect(ProviderContext provider, OpenIDConnectSettings settings) {
		super(provider);
		this.settings = settings;
	}

	@Override
	public OpenIDConnectProviderResult authenticate(SecurityRequest request) {
		return anonymous(request);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public OpenIDConnectProviderResult anonymous(SecurityRequest request) {
		return new OpenIDConnectProviderResult(this, AnonymousIdentity.INSTANCE, null, false);
	}

	@Override
	public OpenIDConnectProviderResult createState(SecurityRequest request) {
		return authenticate(request);
	}

	@Override
	public boolean supports(Mechanism mechanism) {
		return mechanism instanceof OpenIDConnectMechanism;
	}

	@Override
	public FolderAuthenticator createFolderAuth(Mechanism mech) {
		if (!(mech instanceof OpenIDConnectMechanism))
			return null;
		return new FolderAuthenticator<OpenIDConnectProviderResult, OpenIDConnectMechanism>(provider, (OpenIDConnectMechanism) mech) {
			@Override
			public boolean authenticate(SecurityRequest request, OpenIDConnectProviderResult authResult, Consumer<Map<String, String>> assertions) {
				// No one signs in through the stand-in.
				return false;
			}
		};
	}

	@Override
	public HttpResponse2 respond(SecurityRequest request, HttpRequest2 originRequest, boolean authenticated) {
		return unauthorized(request.server, null);
	}

	/** The id of the user signed in through OpenID Connect: none through the stand-in. */
	public String getUserId() {
		return null;
	}
}
