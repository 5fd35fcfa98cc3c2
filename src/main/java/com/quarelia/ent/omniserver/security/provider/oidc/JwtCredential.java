/*
 * Represents a sign-in made with a bearer access token. It answers the OidcCredential queries from
 * three sources fixed at construction: the OidcSession record supplies the username and session
 * id, and the parsed JWT claims supply the subject, the expiry and single string claims. The
 * ServerEntry supplies the email, display names, enabled state, scope and user info. Nothing
 * changes after construction, and provider lookup goes through LoggedInSession using the session's
 * username and session id.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.jwt.JWTClaimsSet;
import com.quarelia.OpenIdUserIdentity;
import com.quarelia.OpenIDConnectIdentity;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcSession;
import com.quarelia.entity.ServerEntry;
import com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.ErrorLogger;

import java.text.ParseException;
import java.util.Date;

public class JwtCredential extends OidcCredential {

    private final ServerEntry user;
    private final OidcSession token;
    private final JWTClaimsSet claims;

    /**
     * Later getters dereference all three arguments without null checks, so each must be non-null
     * for those calls to work.
     */
    public JwtCredential(ServerEntry user, OidcSession token, JWTClaimsSet claims) {
        super(OidcTokenType.BEARER_ACCESS_TOKEN);
        this.user = user;
        this.token = token;
        this.claims = claims;
    }

    @Override
    public String getUsername() {
        return token.username;
    }

    @Override
    public String getSubject() {
        return claims.getSubject();
    }

    @Override
    public void fillUserInfo(OpenIDConnectIdentity i) {
        i.email = user.settings.email;
        i.name = ClaimsFormatter.formatName(user.callback.stroke);
        i.shortName = ClaimsFormatter.formatShortName(user.callback.shape, user.callback.stroke, i.email);
    }

    @Override
    public long getExpiryTime() {
        // Returns the exp claim as epoch milliseconds, or 0 when the token has no exp claim, so 0
        // marks a missing claim rather than a real instant.
        Date expirationTime = claims.getExpirationTime();
        return expirationTime!=null ? expirationTime.getTime() : 0;
    }

    @Override
    public String getRefreshToken() {
        return null;
    }

    @Override
    public String getClaim(String name) {
        // getStringClaim returns null for an absent claim and throws ParseException when the claim
        // exists but is not a string; that exception is rethrown as the unchecked one that
        // ErrorLogger.wrap produces.
        try {
            return claims.getStringClaim(name);
        } catch (ParseException e) {
            throw ErrorLogger.wrap(e);
        }
    }

    @Override
    public String getSessionId() {
        return token.sessionId;
    }

    @Override
    public OpenIDConnectProvider createProvider(OpenIDConnectSettings settings) {
        // The provider comes from the stored sign-in, because the settings, username and session
        // id are passed together to LoggedInSession.findProvider.
        return LoggedInSession.findProvider(settings, token.username, token.sessionId);
    }

    @Override
    public boolean isValidFor(OpenIDConnectSettings settings) {
        return true;
    }

    @Override
    public JWTClaimsSet getClaims() {
        return claims;
    }

    /** The sign-in the token was issued for. */
    public OidcSession getToken() {
        return token;
    }

    @Override
    public String getEmail() {
        return user.settings.email;
    }

    @Override
    public boolean isEnabled() {
        // The enabled state comes from the user record's callback.dashed flag, not from the token.
        return user.callback.dashed;
    }

    public String getScope() {
        return user.connection.scope;
    }

    public OpenIdUserIdentity getUserInfo() {
        return user.settings;
    }
}
