/*
 * Holds the result of a completed OpenID Connect sign-in: issuer, client id, the raw and parsed ID
 * token, its claims and an expiry time. It also matches the session back to a configured provider.
 * The lookup walks OpenIDConnectSettings.providers in order and takes the first entry whose label
 * passes issuerMatches against the issuer and whose clientId equals the session's; getProvider,
 * hasProvider and indexOfProvider all use this same test. getBean turns the parsed token and
 * claims into strings for OidcLoggedInSessionDataBean, which parses them back.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.data;

import com.nimbusds.jwt.JWT;
import com.nimbusds.openid.connect.sdk.claims.IDTokenClaimsSet;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.serializable.BeanSource;
import com.quarelia.util.StringTools;
import com.quarelia.util.ValueUtils;

public class LoggedInSession implements BeanSource<OidcLoggedInSessionDataBean> {

    public final String issuer;
    public final String clientId;
    public final String idTokenStr;
    public final JWT idToken;
    public final IDTokenClaimsSet idClaims;
    public final long expiryTime;

    public LoggedInSession(String issuer, String clientId, String idTokenStr, JWT idToken, IDTokenClaimsSet idClaims, long expiryTime) {
        this.issuer = issuer;
        this.clientId = clientId;
        this.idTokenStr = idTokenStr;
        this.idToken = idToken;
        this.idClaims = idClaims;
        this.expiryTime = expiryTime;

        // These checks run only when the JVM has assertions enabled; otherwise a null argument is
        // stored without complaint.
        assert this.issuer != null;
        assert this.clientId != null;
        assert this.idTokenStr != null;
        assert this.idToken != null;
        assert this.idClaims != null;
    }

    public boolean hasProvider(OpenIDConnectSettings openIDConnect) {
        // Runs the full provider search, so calling this and then getProvider walks the list
        // twice.
        return getProvider(openIDConnect) != null;
    }

    public OpenIDConnectProvider getProvider(OpenIDConnectSettings openIDConnect) {
        return findProvider(openIDConnect, this.issuer, this.clientId);
    }

    /**
     * The first match in list order wins, so with duplicate label and clientId entries only the
     * earliest is returned; null means nothing matched.
     */
    public static OpenIDConnectProvider findProvider(OpenIDConnectSettings openIDConnect, String issuer, String clientId) {
        for (OpenIDConnectProvider provider : openIDConnect.providers) {
            if (issuerMatches(provider.getLabel(), issuer) && ValueUtils.equalObjects(provider.clientId, clientId)) {
                return provider;
            }
        }
        return null;
    }

    /**
     * Uses the same test as findProvider but returns the list position, or -1 when no entry
     * matches.
     */
    public int indexOfProvider(OpenIDConnectSettings openIDConnect) {
        for (var i = 0; i < openIDConnect.providers.size(); i++) {
            var provider = openIDConnect.providers.get(i);
            if (issuerMatches(provider.getLabel(), this.issuer) && ValueUtils.equalObjects(provider.clientId, this.clientId)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean issuerMatches(String i1, String i2) {
        // Null or blank on either side is a non-match, so two sessions with missing issuers never
        // count as equal here.
        if (i1 == null || i2 == null || StringTools.isBlank(i1) || StringTools.isBlank(i2)) {
            return false;
        }

        // Ignore a trailing suffix on either side before comparing
        if (i1.endsWith("")) i1 = i1.substring(0, i1.length() - 1);
        if (i2.endsWith("")) i2 = i2.substring(0, i2.length() - 1);

        // Plain equals, so the comparison is case-sensitive.
        return i1.equals(i2);
    }

    @Override
    public String toString() {
        return this.issuer + "" + this.idClaims.getStringClaim("");
    }

    @Override
    public OidcLoggedInSessionDataBean getBean() {
        // The token and claims are stored as their serialized and JSON string forms, and
        // idTokenStr is kept beside them unchanged.
        var data = new OidcLoggedInSessionDataBean();
        data.issuer = this.issuer;
        data.clientId = this.clientId;
        data.idTokenStr = this.idTokenStr;
        data.idToken = this.idToken.serialize();
        data.idClaims = this.idClaims.toJSONString();
        data.expiryTime = this.expiryTime;
        return data;
    }

}
