package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.openid.connect.sdk.claims.IDTokenClaimsSet;
import com.nimbusds.openid.connect.sdk.claims.PersonClaims;
import com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;

/**
 * The hints for a new sign-in that the client's last sign-in gives, whether or not it is still valid: the provider
 * it went through and the identifier that the user signed in with, which the provider is handed as its login hint
 * (the e-mail address, else the preferred user name of the ID token).
 */
class LoginHints {

	/** The identifier that the user signed in with last; null where the ID token names none. */
	final String loginHint;

	private final LoggedInSession last;

	private LoginHints(LoggedInSession last) {
		this.last = last;
		final IDTokenClaimsSet claims = last.idClaims;
		String hint = null;
		if (claims != null) {
			hint = claims.getStringClaim(PersonClaims.EMAIL_CLAIM_NAME);
			if (hint == null) {
				hint = claims.getStringClaim(PersonClaims.PREFERRED_USERNAME_CLAIM_NAME);
			}
		}
		this.loginHint = hint;
	}

	/** The hints of the client's last sign-in; null where the client has none. */
	static LoginHints of(LoggedInSession last) {
		return last == null ? null : new LoginHints(last);
	}

	/** The provider of the settings that the last sign-in went through; null where the settings hold it no more. */
	OpenIDConnectProvider find(OpenIDConnectSettings config) {
		return last.getProvider(config);
	}
}
