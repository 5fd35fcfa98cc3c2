package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.jwt.JWT;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.oauth2.sdk.ParseException;
import com.nimbusds.openid.connect.sdk.claims.IDTokenClaimsSet;
import com.quarelia.OpenIDConnectIdentity;
import com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;

/**
 * The credential of a user who signed in to this session through an OpenID Connect provider: the ID token that the
 * provider issued, kept with the sign-in ({@link LoggedInSession}), and the refresh token where the provider gave one.
 * It names the sign-in the way the stored sign-ins are named: by the provider's issuer and the client id.
 */
public class IdTokenCredential extends OidcCredential implements OidcSessionCredential {

    private final LoggedInSession login;
    private final String refreshToken;

    public IdTokenCredential(LoggedInSession login, String refreshToken) {
        super(OidcTokenType.SESSION_ID_TOKEN);
        this.login = login;
        this.refreshToken = refreshToken;
    }

    @Override
    public LoggedInSession getSessionData() {
        return login;
    }

    /** The ID token, as the provider's end-session request takes it for its hint. */
    public JWT getIdToken() {
        return login.idToken;
    }

    @Override
    public String getUsername() {
        return login.issuer;
    }

    @Override
    public String getSessionId() {
        return login.clientId;
    }

    @Override
    public String getEmail() {
        return login.idClaims.getStringClaim("email");
    }

    @Override
    public String getSubject() {
        return login.idClaims.getSubject() == null ? null : login.idClaims.getSubject().getValue();
    }

    @Override
    public void fillUserInfo(OpenIDConnectIdentity identity) {
        identity.email = getEmail();
        final String name = login.idClaims.getStringClaim("name");
        if (name != null) {
            identity.name = name;
        }
        final String shortName = login.idClaims.getStringClaim("given_name");
        if (shortName != null) {
            identity.shortName = shortName;
        }
    }

    @Override
    public long getExpiryTime() {
        return login.expiryTime;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public OpenIDConnectProvider createProvider(OpenIDConnectSettings settings) {
        return login.getProvider(settings);
    }

    @Override
    public JWTClaimsSet getClaims() throws ParseException {
        return login.idClaims.toJWTClaimsSet();
    }

    @Override
    public String getClaim(String name) {
        return login.idClaims.getStringClaim(name);
    }

    /** Whether the provider vouches for the user's email address. */
    @Override
    public boolean isEnabled() {
        return Boolean.TRUE.equals(login.idClaims.getBooleanClaim("email_verified"));
    }

    @Override
    public boolean isValidFor(OpenIDConnectSettings settings) {
        return login.hasProvider(settings);
    }
}
