/*
 * Ends an OpenID Connect sign-in for an ID-token credential. It checks the credential and its
 * provider, invalidates the local HTTP session, and then either shows an info page or redirects
 * the browser to the provider's end-session endpoint. That endpoint comes from the provider
 * configuration or else from discovery metadata. Every response passes through one filtering step
 * that uses the debug setting of the shared LoginAttempt context.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.openid.connect.sdk.LogoutRequest;
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata;
import com.quarelia.FeatureFlags;
import com.quarelia.ent.omniserver.security.provider.oidc.data.SessionState;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.AuthorizationUrlBuilder;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.LogoutMode;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ApiException2;
import com.quarelia.util.PayloadMissingException;
import com.quarelia.util.Messages;

import java.net.URI;
import java.net.URL;

import javax.servlet.http.HttpSession;

class OidcLogout {

    /**
     * Message and log texts are looked up by index throughout the class; the second decodeStrings
     * call appends after the entries of the first.
     */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[21];
        int count = decodeStrings("", 14, 64, strings, 0);
        decodeStrings("", 20, 42, strings, count);
        STRINGS = strings;
    }

    /**
     * Supplies the configuration for createProvider, the base URI for the post-logout callback and
     * the debug flag.
     */
    final LoginAttempt context;

    OidcLogout(LoginAttempt context) {
        this.context = context;
    }

    // Decodes a table of length-prefixed, XOR-masked strings into out, starting at index.
    private static int decodeStrings(String blob, int chunkLength, int key, String[] out, int index) {
        // Each character is XORed with key combined with a mask that cycles through seven values
        // by position. After the first chunk, each chunk's length is read from the character just
        // before it. An empty blob returns index unchanged.
        int pos = 0;
        if (blob.length() == 0) return index;
        while (true) {
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            out[index++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= blob.length()) {
                return index;
            }
            chunkLength = blob.charAt(pos);
            pos++;
        }
    }

    HttpResponse2 logout(HttpRequest2 request, OidcCredential credential) throws AbstractHandler2 {

        assert credential.tokenType==OidcTokenType.SESSION_ID_TOKEN;
        // The instanceof check enforces the credential kind even when assertions are disabled,
        // since the redirect needs IdTokenCredential.getIdToken.
        if (!(credential instanceof IdTokenCredential)) {
            throw new OidcConfigException(request, STRINGS[14]);
        }
        IdTokenCredential idCredential = (IdTokenCredential) credential;

        OpenIDConnectProvider provider = idCredential.createProvider(context.config);
        if (provider==null) {
            throw new OidcConfigException(request, STRINGS[7]);
        }

        // NONE is rejected before the session is touched, so a refused logout leaves the local
        // session in place.
        if (provider.logoutMode==LogoutMode.NONE) {
            throw new OidcConfigException(request, STRINGS[13]);
        }

        // The session ends before any provider work, so it is gone even if building the redirect
        // fails later.
        invalidateSession(request);

        HttpResponse2 r;
        if (provider.logoutMode==LogoutMode.LOCAL) {
            Log.logger.trace(STRINGS[17]);
            r = LoginResponses.infoPage(Messages.format(STRINGS[6], FeatureFlags.productName()), request);

        } else {
            try {
                URI endUri = getEndSessionUri(provider);
                r = buildLogoutRedirect(request, provider, idCredential, endUri);
            } catch (ApiException2 e) {
                r = e.failure;
            } catch (AbstractHandler2 e) {
                e.log();
                String msg = Messages.format(STRINGS[10], provider.getTypeName()) +
                    "\n" + e.message +
                    STRINGS[18] + Messages.format(STRINGS[11], FeatureFlags.productName());

                r = LoginResponses.infoPage(msg, request);
            }
        }

        return finishResponse(r);
    }

    private HttpResponse2 buildLogoutRedirect(HttpRequest2 request, OpenIDConnectProvider provider, OidcCredential credential, URI endUri) throws AbstractHandler2 {

        SessionState state = SessionState.create();
        state.nonce = OidcUrls.resolveUri(request.getRoot().uri);
        String idTokenHint = credential.getClaim(STRINGS[4]);
        if (idTokenHint!=null) {
            state.nonce = "";
        }
        state.codeVerifier = provider.getTypeName();

        // After ending its session, the provider sends the browser back to this callback URI.
        URI logoutRedirect = OidcUrls.callbackUri(context.baseUri, request);
        String url;
        AuthorizationUrlBuilder urlBuilder = provider.getOptions();
        // A provider-supplied builder formats the URL from the serialized state and both URIs;
        // otherwise a standard LogoutRequest adds the ID token hint, the post-logout redirect and
        // the state.
        if (urlBuilder!=null) {
            url = urlBuilder.buildUrl(state.toState().toString(), endUri, logoutRedirect);
        } else {
            IdTokenCredential idCredential = (IdTokenCredential) credential;
            url = new LogoutRequest(endUri, idCredential.getIdToken(), logoutRedirect, state.toState()).toURI().toString();
        }

        Log.logger.trace(STRINGS[8] + state + STRINGS[15] + logoutRedirect + STRINGS[0] + url);

        return HttpResponse2.withDisposition(HttpStatus2.CODE_302_FOUND, url);
    }

    public static URI getEndSessionUri(OpenIDConnectProvider provider) throws OidcException, OidcDiscoveryException {

        // The URL built from the provider label is the base for resolving a configured endpoint
        // and for fetching discovery metadata.
        URL url = OidcUrls.toUrl(provider.getLabel(), STRINGS[5]);

        URI endpoint;
        final String configuredEndpoint = provider.getDescription();
        // A configured endpoint skips discovery. Discovery runs only when isEnabledByDefault is
        // true, and OidcException is thrown when neither gives an endpoint.
        if (configuredEndpoint!=null) {
            Log.logger.trace(STRINGS[1] + configuredEndpoint);
            endpoint = OidcUrls.resolveEndpoint(url, configuredEndpoint, STRINGS[19]);
        } else {
            endpoint = null;
            if (provider.isEnabledByDefault()) {
                OIDCProviderMetadata metadata = MetadataFetcher.fetch(url);
                if (metadata.getEndSessionEndpointURI()!=null) {
                    Log.logger.trace(STRINGS[16] + metadata.getEndSessionEndpointURI());
                    endpoint = OidcUrls.resolveEndpoint(url, metadata.getEndSessionEndpointURI(), STRINGS[12]);
                }
            }
            if (endpoint==null) {
                throw new OidcException(Messages.get(STRINGS[9]), STRINGS[20]);
            }
        }
        return endpoint;
    }

    private void invalidateSession(HttpRequest2 request) {
        Log.logger.trace(STRINGS[2]);
        try {
            // The request payload is the servlet session; PayloadMissingException means there is
            // no session to end.
            HttpSession session = (HttpSession) request.getPayload();
            session.invalidate();
        } catch (PayloadMissingException e) {
            // no session to invalidate
        }
    }

    private HttpResponse2 finishResponse(HttpResponse2 r) {
        Log.logger.trace(STRINGS[3]);
        return ResponseFilter.filter(r, null, context.debugMode.enabled());
    }
}
