/*
 * Prepares an OpenID Connect provider for a project request. It resolves the issuer URL from the
 * provider label, runs the same discovery and endpoint resolution as OidcAuthRedirect and stores
 * the request through OidcUrls. After that, for providers whose logout mode is PROVIDER, it looks
 * up the end-session URI. handle fixes the order as session preparation first and logout lookup
 * second, so a discovery or resolution failure stops before logout is reached.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.util.HttpRequest2;

import java.net.URI;
import java.net.URL;

public class OidcSessionSetup {

    /**
     * Decoded once at class load and passed as the second argument of resolveUrl.
     */
    private static final String STRING;

    static {
        // Decodes the XOR-encoded string constant.
        char[] chars = "".toCharArray();
        int i = 0;
        // Unlike OidcAuthRedirect.decode, the length check comes first, so a source without chars
        // gets no pass; each char is XORed with 77 XOR a mask chosen by position modulo 7.
        if (chars.length != 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 57;
                    break;
                case 4:
                    mask = 123;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (77 ^ mask));
            i++;
        } while (i < chars.length);
        STRING = new String(chars).intern();
    }

    /**
     * Exceptions from either step reach the caller unchanged.
     */
    public static void handle(ProjectSettings settings, HttpRequest2 request, OpenIDConnectProvider provider) throws OidcException, OidcDiscoveryException, OidcRequestException {
        prepareSession(settings, request, provider);
        logoutProvider(settings, request, provider);
    }

    private static void prepareSession(ProjectSettings settings, HttpRequest2 request, OpenIDConnectProvider provider) throws OidcException, OidcDiscoveryException, OidcRequestException {
        URL issuer = OidcUrls.resolveUrl(provider.getLabel(), STRING);
        OIDCProviderMetadata httpResponse = OidcAuthRedirect.fetchMetadata(issuer, provider);
        URI authEndpoint = OidcAuthRedirect.resolveAuthEndpoint(issuer, httpResponse, provider);
        // Runs last, so the request is stored only when discovery and endpoint resolution both
        // succeed.
        OidcUrls.storeRequest(settings, request);
    }

    private static void logoutProvider(ProjectSettings settings, HttpRequest2 request, OpenIDConnectProvider provider) throws OidcException, OidcDiscoveryException {
        // Only provider-side logout looks up the end-session URI; other logout modes skip the
        // lookup.
        if (provider.logoutMode == com.quarelia.ent.omniserver.security.provider.oidc.xml.LogoutMode.PROVIDER) {
            OidcLogout.getEndSessionUri(provider);
        }
    }

    private static OidcException wrapException(OidcException exception) {
        return exception;
    }
}
