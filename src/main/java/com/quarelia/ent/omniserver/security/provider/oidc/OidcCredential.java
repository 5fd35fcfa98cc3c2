/*
 * Defines the common view of an OpenID Connect credential that login and logout code work against.
 * The token type is fixed at construction, and subclasses such as JwtCredential supply identity,
 * session, expiry, claims and provider lookup from their own sources. Callers read tokenType to
 * tell the kinds apart before casting.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.oauth2.sdk.ParseException;
import com.quarelia.OpenIDConnectIdentity;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;

public abstract class OidcCredential {

    public final OidcTokenType tokenType;

    protected OidcCredential(OidcTokenType tokenType) {
        this.tokenType = tokenType;
    }

    public abstract String getUsername();
    public abstract String getSessionId();
    public abstract String getEmail();
    public abstract String getSubject();
    public abstract void fillUserInfo(OpenIDConnectIdentity identity);
    public abstract long getExpiryTime();
    public abstract String getRefreshToken();
    public abstract OpenIDConnectProvider createProvider(OpenIDConnectSettings settings);
    /**
     * Declares the OAuth SDK ParseException; JwtCredential drops it because it returns claims that
     * are already parsed.
     */
    public abstract JWTClaimsSet getClaims() throws ParseException;
    public abstract String getClaim(String name);

    public abstract boolean isEnabled();

    public abstract boolean isValidFor(OpenIDConnectSettings settings);
}
