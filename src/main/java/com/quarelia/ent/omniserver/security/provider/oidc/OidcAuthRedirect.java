/*
 * Builds the HTTP 302 redirect that sends a browser to an OpenID Connect provider's authorization
 * endpoint. buildRedirect derives a success URL from the project's base URL and one configured
 * path element, then hands off to buildAuthRedirect. buildAuthRedirect resolves the issuer,
 * optionally fetches discovery metadata, picks the authorization endpoint and assembles a
 * code-flow AuthenticationRequest with a fresh nonce and state. Before returning the response, it
 * records the nonce, state, provider and metadata in the login attempt's session store. The static
 * helpers fetchMetadata and resolveAuthEndpoint are shared with OidcSessionSetup, and messages,
 * parameter names and log prefixes come from a string table filled at class load.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.oauth2.sdk.ResponseType;
import com.nimbusds.oauth2.sdk.Scope;
import com.nimbusds.oauth2.sdk.id.ClientID;
import com.nimbusds.oauth2.sdk.id.State;
import com.nimbusds.openid.connect.sdk.AuthenticationRequest;
import com.nimbusds.openid.connect.sdk.Nonce;
import com.nimbusds.openid.connect.sdk.OIDCScopeValue;
import com.nimbusds.openid.connect.sdk.Prompt;
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata;
import com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession;
import com.quarelia.ent.omniserver.security.provider.oidc.data.SessionState;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderAuth0;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;

import java.net.URI;
import java.net.URL;
import java.util.List;

class OidcAuthRedirect {

    /**
     * Login attempt whose settings, request, config, hints and session store are read throughout;
     * the session store is also written at the end of buildAuthRedirect.
     */
    private final LoginAttempt context;
    private final OpenIDConnectProvider provider;
    /**
     * Filled once by the static initializer and read only by fixed index.
     */
    private static final String[] STRINGS;

    static {
        // Unpacks the length-prefixed, XOR-encoded string table.
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '!';
        int index = -1;
        int key = 42;
        boolean lastPart = false;
        // Walks up to two packed sources, each a run of parts where the char before a part gives
        // its length; the first exhaustion switches to the second source with its own starting
        // length and key, and the second ends the loop.
        if (packed.length() != 0) while (true) {
            index++;
            decoded[count++] = decode(packed.substring(index, index + partLength), key);
            if ((index += partLength) < packedLength) {
                partLength = packed.charAt(index);
            } else if (lastPart) {
                break;
            } else {
                lastPart = true;
                packed = "";
                packedLength = packed.length();
                partLength = '<';
                index = -1;
                key = 107;
            }
        }
        STRINGS = decoded;
    }

    /**
     * Each char is XORed with key XOR one of seven masks chosen by position modulo 7, so a key
     * yields a pattern repeating every seven chars; for example, with key 42 at position 8 the
     * mask is 45 and the char is XORed with 7. The do-while reads chars[0] before any length
     * check, so text must hold at least one char.
     */
    private static String decode(String text, int key) {
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 45;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 2;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 52;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    OidcAuthRedirect(LoginAttempt context, OpenIDConnectProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    /**
     * Splits the project's configured path into elements: a null result is refused as forbidden,
     * exactly one element extends the base URL into the success path, and any other count is a
     * configuration error.
     */
    HttpResponse2 buildRedirect(boolean postLogin) throws OidcException, OidcRequestException, OidcConfigException, OidcDiscoveryException, ForbiddenHandler {
        String project = context.settings.getProject().name;
        String baseUrl = OidcUrls.baseUrl(project);
        String path = STRINGS[5];
        List pathElements = UrlUtil.splitParts(project, path);
        if (pathElements == null) {
            throw new ForbiddenHandler();
        } else if (pathElements.size() == 1) {
            path = (String) pathElements.get(0);
            if ((path != null) && (!path.isEmpty()) && !path.equals("")) {
                String originalPath = path;
                if (!path.startsWith("")) {
                    originalPath = "" + originalPath;
                }
                baseUrl = baseUrl + originalPath;
            }

            // postLogin passes through unchanged; only the success URL is computed here.
            return this.buildAuthRedirect(postLogin, baseUrl);
        } else {
            throw new OidcConfigException(this.context.settings, STRINGS[2]);
        }
    }

    /**
     * Expects an already authorized attempt, which is checked only when assertions are enabled,
     * and a provider with credentials.
     */
    HttpResponse2 buildAuthRedirect(boolean postLogin, String successPath) throws OidcException, OidcRequestException, OidcDiscoveryException {
        assert LoginResponses.isAuthorized(this.context);

        // Fails before discovery runs or any session state is written.
        if (!this.provider.hasCredentials()) {
            throw new OidcException(Messages.format(STRINGS[4]), STRINGS[0]);
        } else {
            URI endpoint = null;
            boolean usingImplicitFlow = false;
            // A non-post-login request in SWITCH mode sets the flag that later forces max_age=0,
            // which under OpenID Connect requires the user to authenticate again.
            if (!postLogin && com.quarelia.ent.omniserver.security.provider.LoginMode.SWITCH.matches(this.context.request)) {
                usingImplicitFlow = true;
            }

            URL issuer = OidcUrls.resolveUrl(this.provider.getLabel(), STRINGS[1]);
            // Metadata is null when the provider isn't enabled by default, and resolveAuthEndpoint
            // then falls back to the provider's configured endpoint.
            OIDCProviderMetadata httpResponse = fetchMetadata(issuer, this.provider);
            endpoint = resolveAuthEndpoint(issuer, httpResponse, this.provider);
            Nonce nonce = new Nonce();
            SessionState state = SessionState.create();
            String builder = this.context.settings.redirectUrl;
            String responseType = OidcUrls.projectUrl(this.context.request, this.context.settings);
            if (responseType.endsWith("")) {
                responseType = responseType.substring(0, responseType.length() - 1);
            }

            // A configured redirect URL that differs from the URL computed from the request
            // travels inside the state.
            if (!ValueUtils.equalObjects(builder, responseType)) {
                state.redirect = builder;
                Log.logger.trace(STRINGS[9] + responseType);
            }

            state.successPath = successPath;
            // Custom scopes are parsed first and openid, profile and email are added after; Scope
            // is a set, so any of these already present in customScopes appears only once.
            Scope scope = this.provider.customScopes == null ? new Scope() : Scope.parse(this.provider.customScopes);
            scope.add(OIDCScopeValue.OPENID);
            scope.add(OIDCScopeValue.PROFILE);
            scope.add(OIDCScopeValue.EMAIL);
            URI codeResponseType = OidcUrls.redirectUri(this.context.request, this.context.settings);
            State oidcState = state.toState();
            // Always the authorization code flow (response_type=code), carrying the state derived
            // from SessionState and the fresh nonce.
            AuthenticationRequest.Builder builderAuth = new AuthenticationRequest.Builder(new ResponseType(new ResponseType.Value[]{ResponseType.Value.CODE}), scope, new ClientID(this.provider.clientId), codeResponseType).endpointURI(endpoint).state(oidcState).nonce(nonce);
            if (usingImplicitFlow || this.provider.loginMode == com.quarelia.ent.omniserver.security.provider.oidc.xml.LoginMode.EXPLICIT_FORCED_REAUTH) {
                builderAuth.maxAge(0);
            }

            // Post-login uses prompt=none for a silent check. It passes the current session's ID
            // token as a hint only if that session came from this same provider; otherwise, it
            // passes the stored login hint when the hints match the config.
            if (postLogin) {
                builderAuth.prompt(new Prompt(new Prompt.Type[]{Prompt.Type.NONE}));
                LoggedInSession authRequest = this.context.sessionStore.getValidLoggedIn();
                if ((authRequest != null) && this.provider.isConfigured() && ValueUtils.equalObjects(this.provider, authRequest.getProvider(this.context.config))) {
                    builderAuth.idTokenHint(authRequest.idToken);
                } else if ((this.context.hints != null) && this.context.hints.find(this.context.config) != null) {
                    String authUrl = this.context.hints.loginHint;
                    if (authUrl != null) {
                        builderAuth.loginHint(authUrl);
                    }
                }
            } else if (this.provider.isAvailable()) {
                builderAuth.prompt(new Prompt(new Prompt.Type[]{Prompt.Type.SELECT_ACCOUNT}));
            }

            AuthenticationRequest authRequest1;
            String authUrl1;
            // Auth0 providers get an extra custom parameter when the request params contain a
            // given key or the provider prefers signup.
            if (this.provider instanceof OpenIDConnectProviderAuth0) {
                OpenIDConnectProviderAuth0 auth0Provider = (OpenIDConnectProviderAuth0) this.provider;
                boolean enableSignup = this.context.settings.params.containsKey(STRINGS[3]) || auth0Provider.preferSignup;
                if (enableSignup) {
                    builderAuth.customParameter(STRINGS[7], new String[]{STRINGS[6]});
                }
            }

            authRequest1 = builderAuth.build();
            authUrl1 = authRequest1.toURI().toString();
            HttpResponse2 httpResponse1 = HttpResponse2.withDisposition(HttpStatus2.CODE_302_FOUND, authUrl1);
            // The login flow is recorded only after the request has built without error, so a
            // failure earlier leaves no started flow in the session store.
            this.context.sessionStore.startLoginFlow(nonce, oidcState, this.provider, httpResponse);
            Log.logger.trace(STRINGS[10] + authUrl1);
            return httpResponse1;
        }
    }

    /**
     * Discovery runs only when isEnabledByDefault is true; the null returned otherwise tells
     * callers to use the configured endpoint.
     */
    static OIDCProviderMetadata fetchMetadata(URL issuer, OpenIDConnectProvider provider) throws OidcException, OidcDiscoveryException {
        return provider.isEnabledByDefault() ? MetadataFetcher.fetch(issuer) : null;
    }

    /**
     * Prefers the discovered authorization endpoint, else the provider's configured endpoint,
     * resolving either one against the issuer with its own label.
     */
    static URI resolveAuthEndpoint(URL issuer, OIDCProviderMetadata httpResponse, OpenIDConnectProvider provider) throws OidcException {
        URI metadata;
        metadata = httpResponse != null ? OidcUrls.resolveEndpoint(issuer, httpResponse.getAuthorizationEndpointURI(), STRINGS[11]) : OidcUrls.resolveEndpoint(issuer, provider.getEndpoint(), STRINGS[8]);
        return metadata;
    }

    private static AbstractHandler2 wrapException(AbstractHandler2 exception) {
        return exception;
    }
}
