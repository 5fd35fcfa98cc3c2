/*
 * Serves a token endpoint for registered clients: handle rejects malformed or unauthenticated
 * requests, then routes on the request's grant value either to a one-time code exchange or to a
 * refresh. The code exchange takes an approval out of clientRepository, checks it against the
 * request and returns tokens already held in tokenStore. The refresh asks tokenIssuer for new
 * provider tokens and passes them through accessPolicy. It then swaps them into tokenStore and
 * hands the caller a newly generated refresh token. Both paths consult tokenStore.isAllowed, and
 * failures are returned as JSON error and description pairs whose texts come from the shared
 * strings table.
 */
package com.quarelia.entity;

import com.quarelia.LoggingSetup;
import com.quarelia.OpenIdUserIdentity;
import com.quarelia.ResourceServerIntegrationInfo;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Locales;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValueUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import org.apache.logging.log4j.Logger;

/**
 * Validates incoming provider token requests and exchanges authorization codes for client tokens.
 */
public final class TokenEndpoint2 {

    /**
     * Assigned in the static initializer only after the strings table is published, because the
     * logger name is read from that table.
     */
    private static final Logger LOG;

    private final TokenStore tokenStore;
    private final TokenCache<RegisteredClient> clientRepository;
    private final Opener tokenIssuer;
    private final AccessPolicy accessPolicy;
    /**
     * Used only by generateRefreshToken to produce the random refresh token handed to callers.
     */
    private final SecureRandom secureRandom = new SecureRandom();

    /**
     * Creates token endpoint without extra access filtering.
     *
     * @param tokenStore stored token repository
     * @param clientRepository registered authorization repository
     * @param tokenIssuer provider token client
     */
    public TokenEndpoint2(TokenStore tokenStore,
                          TokenCache<RegisteredClient> clientRepository,
                          Opener tokenIssuer) {
        // The default policy ignores all four arguments and allows every request, so checkPolicy
        // and the refresh path never produce a forbidden response through it.
        this(tokenStore, clientRepository, tokenIssuer, (host, accessToken, identity, password) -> AuthorizationDecision.ALLOWED);
    }

    /**
     * Creates token endpoint with custom access filtering.
     *
     * @param tokenStore stored token repository
     * @param clientRepository registered authorization repository
     * @param tokenIssuer provider token client
     * @param accessPolicy external access checker
     */
    public TokenEndpoint2(TokenStore tokenStore,
                          TokenCache<RegisteredClient> clientRepository,
                          Opener tokenIssuer,
                          AccessPolicy accessPolicy) {
        this.tokenStore = tokenStore;
        this.clientRepository = clientRepository;
        this.tokenIssuer = tokenIssuer;
        this.accessPolicy = accessPolicy;
    }

    /** Handles one token endpoint request. */
    public ApiResponse handle(ServerInfo request, OAuthClientConfig config) {
        // The checks run in a fixed order, so a request failing several of them gets the first
        // matching error: missing request, unpublished client config, missing grant value, then
        // client authentication.
        if (request == null) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[50], strings[55]));
        }
        if (config == null || !config.showPublicly) {
            return ApiResponse.of(HttpStatus2.CODE_401_UNAUTHORIZED, JsonWriter2.toJson(strings[37], strings[53]));
        }
        if (TextUtil.isEmpty(request.user)) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[50], strings[17]));
        }

        // Public clients are authenticated by requiring approval and matching the request URL
        // against the configured scopes. Other clients must present the configured id and secret.
        if (config.clientType == ClientType.PUBLIC) {
            if (!config.requiresApproval) {
                return ApiResponse.of(HttpStatus2.CODE_401_UNAUTHORIZED, JsonWriter2.toJson(strings[4], strings[15]));
            }
            if (!RedirectMatcher.matches(config.scopes, request.url)) {
                return ApiResponse.of(HttpStatus2.CODE_401_UNAUTHORIZED, JsonWriter2.toJson(strings[37], strings[35]));
            }
        } else {
            // constant-time comparison of the client credentials
            boolean idMatches = MessageDigest.isEqual(utf8Bytes(config.name), utf8Bytes(request.url));
            // utf8Bytes turns null into an empty array, so MessageDigest.isEqual is never handed
            // null on either side.
            boolean secretMatches = MessageDigest.isEqual(utf8Bytes(config.clientSecret), utf8Bytes(request.token));
            if (!idMatches || !secretMatches) {
                return ApiResponse.of(HttpStatus2.CODE_401_UNAUTHORIZED, JsonWriter2.toJson(strings[37], strings[35]));
            }
        }

        // Grant values are compared exactly and case-sensitively against two table entries. Any
        // other value, though authenticated, falls through to the unsupported-grant error.
        if (request.user.equals(strings[51])) {
            return handleAuthorizationCode(request, config);
        } else if (request.user.equals(strings[25])) {
            return handleRefreshToken(request, config);
        }
        return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[44], strings[57]));
    }

    /**
     * Exchanges a one-time code, carried in request.password, for tokens already stored for the
     * approving user. Every check after the lookup answers with the same error code and differs
     * only in its description text.
     */
    private ApiResponse handleAuthorizationCode(ServerInfo request, OAuthClientConfig config) {
        if (TextUtil.isEmpty(request.password)) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[50], strings[28]));
        }

        // The approval is taken out with remove before the client, scope and URL checks run, so
        // those checks operate on an entry already taken from the repository.
        RegisteredClient approved = clientRepository.remove(request.password);
        if (approved == null) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[20]));
        }
        // An approval issued to one client cannot be redeemed by another, even one that passed
        // authentication in handle.
        if (!config.clientId.equals(approved.clientId)) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[47]));
        }
        // The scope sent in request.id must equal the approved scopes after both pass through
        // StringValues.normalize.
        if (!ValueUtils.equalObjects(StringValues.normalize(request.id), StringValues.normalize(approved.scopes))) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[59]));
        }

        // The URL is checked only when the approval recorded one; a null approved URL accepts any
        // request URL.
        if (approved.url != null && !approved.url.equals(request.url)) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[21]));
        }

        // Public clients carry no secret, so they must additionally prove the redirect URI
        // recorded at approval and the user identity tied to the approval's policy key.
        if (config.clientType == ClientType.PUBLIC) {
            if (approved.redirectUri == null) {
                return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[40]));
            }
            if (!RedirectMatcher.matches(request.label, approved.redirectUri)) {
                return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[48]));
            }

            ApiResponse userIdentityFailure = checkMatch(request.description, approved.policyKey);
            if (userIdentityFailure != null) {
                return userIdentityFailure;
            }
        }

        // Non-public clients look up and access-check tokens with a null URL, so their stored
        // entry is keyed only by client id and identity.
        String storeUrl = config.clientType == ClientType.PUBLIC ? approved.url : null;
        ResourceServerIntegrationInfo info = tokenStore.findToken(approved.clientId, storeUrl, approved.identity);
        if (info == null) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[42]));
        }

        if (!checkAccess(config.clientId, storeUrl, approved.identity)) {
            return ApiResponse.of(HttpStatus2.CODE_403_FORBIDDEN, JsonWriter2.toJson(strings[41], strings[3]));
        }

        // A stored token past its lifetime is refused here rather than refreshed; the caller must
        // use the refresh grant instead.
        if (isExpired(info)) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[13]));
        }
        // checkPolicy returns null both when no check is needed and when the policy allows, so
        // only a non-null result stops the exchange.
        ServerEntry sigInfo = tokenStore.findByAccessToken(info.accessToken);
        AuthorizationDecision systemAccess = checkPolicy(approved.policyKey, info.accessToken, sigInfo);
        if (systemAccess != null) {
            return forbidden(systemAccess);
        }

        // The client receives the locally generated thirdPartyRefreshToken, not the provider
        // refresh token kept in the store.
        return ApiResponse.of(JsonWriter2.toJsonWithTimestamp(
                info.accessToken,
                info.thirdPartyRefreshToken,
                info.expiresInSeconds
                ));
    }

    /**
     * Refreshes provider tokens for the stored entry found by the refresh token in request.path.
     * The store is changed only after every check and the policy decision have passed, except for
     * the revocations made on provider errors.
     */
    private ApiResponse handleRefreshToken(ServerInfo request, OAuthClientConfig config) {
        if (TextUtil.isEmpty(request.path)) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[50], strings[6]));
        }

        ServerEntry stored = tokenStore.findByRefreshToken(request.path);
        if (stored == null) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[31]));
        }

        // The mismatch is logged with both the owning and the calling client id before the request
        // is refused.
        if (!ValueUtils.equalObjects(stored.name, config.clientId)) {
            LOG.warn(strings[34],
                    stored.name,
                    config.clientId);
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[26]));
        }

        // For public clients the stored URL must equal the request URL exactly, and the user
        // identity must match the stored host value through checkMatch.
        if (config.clientType == ClientType.PUBLIC) {
            if (!ValueUtils.equalObjects(stored.callback.id, request.url)) {
                return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[19]));
            }
            ApiResponse userIdentityFailure = checkMatch(request.description, stored.callback.host);
            if (userIdentityFailure != null) {
                return userIdentityFailure;
            }
        }

        if (!checkAccess(config.clientId, stored.callback.id, stored.settings)) {
            return ApiResponse.of(HttpStatus2.CODE_403_FORBIDDEN, JsonWriter2.toJson(strings[41], strings[32]));
        }

        OpenResult tokenResponse;
        try {
            // The stored provider refresh token is sent, never the caller's token from
            // request.path.
            tokenResponse = tokenIssuer.openWith(config, stored.connection.refreshToken, stored);
        } catch (BeanCacheException providerError) {
            // A BeanCacheException revokes the stored grant, so this refresh token stops working
            // for the client and user.
            tokenStore.revokeToken(config.clientId, stored.callback.id, stored.settings);
            LOG.warn(strings[0], config.clientId, stored.callback.id);
            return ApiResponse.of(HttpStatus2.CODE_401_UNAUTHORIZED, JsonWriter2.toJson(strings[5], strings[29]));
        } catch (LocaleException tokenServiceError) {
            ErrorInfo info = classifyError(tokenServiceError.getName());
            // Only provider errors classified under the same error code used for rejected grants
            // revoke the stored entry. Other classified errors leave it usable for a retry.
            if (strings[41].equals(info.error)) {
                tokenStore.revokeToken(config.clientId, stored.callback.id, stored.settings);
            }
            LOG.warn(strings[30], config.clientId, tokenServiceError.getMessage());
            return ApiResponse.of(info.status, JsonWriter2.toJson(info.error, info.description));
        } catch (Exception unexpectedProviderError) {
            LOG.error(strings[38], config.clientId, unexpectedProviderError.getMessage(), unexpectedProviderError);
            return ApiResponse.of(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, JsonWriter2.toJson(strings[52], strings[46]));
        }

        if (tokenResponse == null || TextUtil.isEmpty(tokenResponse.accessToken)) {
            return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[41], strings[31]));
        }

        ResourceServerIntegrationInfo updated = new ResourceServerIntegrationInfo();
        updated.enabled = true;
        updated.accessToken = tokenResponse.accessToken;
        // When the provider omits a new refresh token, the previous one is kept so that later
        // refreshes remain possible.
        updated.refreshToken = TextUtil.isEmpty(tokenResponse.refreshToken) ? stored.connection.refreshToken : tokenResponse.refreshToken;
        // A new random client refresh token is issued on every refresh. It is null when there is
        // no provider refresh token to back it.
        updated.thirdPartyRefreshToken = generateRefreshToken(updated.refreshToken);
        updated.issuedAtMillis = System.currentTimeMillis();
        updated.expiresInSeconds = tokenResponse.expiresIn;
        updated.scope = TextUtil.isEmpty(tokenResponse.scope) ? stored.connection.scope : tokenResponse.scope;

        // The policy decision is taken before any store update, so a denial leaves the old tokens
        // and the old client refresh token in place.
        AuthorizationDecision systemAccess = RequestHelper.needsCheck(stored.callback.host)
                ? accessPolicy.create(
                stored.callback.host,
                updated.accessToken,
                stored.settings,
                stored.callback.password)
                : AuthorizationDecision.ALLOWED;
        if (systemAccess != AuthorizationDecision.ALLOWED) {
            return forbidden(systemAccess);
        }

        // The order matters: the access token is replaced first, then the old client refresh token
        // is removed so it cannot be replayed, then the new entry is stored with the identity from
        // the provider response plus the stored host and id.
        tokenStore.replaceAccessToken(config.clientId, stored.connection.accessToken, updated.accessToken, stored.settings);
        tokenStore.removeToken(stored.connection.thirdPartyRefreshToken);
        tokenStore.storeToken(
                config.clientId,
                updated,
                stored.settings,
                new LinkStyle(
                        tokenResponse.userId,
                        tokenResponse.userName,
                        tokenResponse.userEmail,
                        tokenResponse.userRole,
                        stored.callback.host,
                        stored.callback.id));

        return ApiResponse.of(JsonWriter2.toJsonWithTimestamp(
                updated.accessToken,
                updated.thirdPartyRefreshToken,
                updated.expiresInSeconds));
    }

    /**
     * Returns null to mean proceed. When the host needs a check but no stored entry exists for the
     * access token, it denies with USER_NOT_AUTHORISED without consulting accessPolicy.
     */
    private AuthorizationDecision checkPolicy(String host, String accessToken, ServerEntry sigInfo) {
        if (!RequestHelper.needsCheck(host)) {
            return null;
        }
        if (sigInfo == null) {
            return AuthorizationDecision.USER_NOT_AUTHORISED;
        }
        AuthorizationDecision systemAccess = accessPolicy.create(
                host,
                accessToken,
                sigInfo.settings,
                sigInfo.callback.password);
        return systemAccess != AuthorizationDecision.ALLOWED ? systemAccess : null;
    }

    /**
     * Logs the decision's logDescription but sends only its userDescription to the caller, so
     * internal detail stays in the log.
     */
    private static ApiResponse forbidden(AuthorizationDecision systemAccess) {
        LOG.warn(strings[27], systemAccess.logDescription);
        return ApiResponse.of(HttpStatus2.CODE_403_FORBIDDEN, JsonWriter2.toJson(strings[5], systemAccess.userDescription));
    }

    /**
     * Returns null when the identity check passes or when the approval records no identity. A null
     * identity from the request fails whenever one is required.
     */
    private static ApiResponse checkMatch(String fromJson, String approved) {
        if (approved == null) {
            return null;
        }
        if (fromJson != null && RequestHelper.sameValue(fromJson, approved)) {
            return null;
        }
        return ApiResponse.of(HttpStatus2.CODE_400_BAD_REQUEST, JsonWriter2.toJson(strings[43], strings[1]));
    }

    /**
     * A null info counts as expired. A non-positive lifetime or issue time means the token is
     * treated as never expiring.
     */
    private boolean isExpired(final ResourceServerIntegrationInfo info) {
        if (info == null) {
            return true;
        }
        if (info.expiresInSeconds <= 0) {
            return false;
        }
        if (info.issuedAtMillis <= 0L) {
            return false;
        }

        // The 1000L factor makes the product a long. For example, issuedAtMillis 1,000,000 and
        // expiresInSeconds 3600 give expiresAt 4,600,000, and the token counts as expired from
        // that exact millisecond on.
        long expiresAt = info.issuedAtMillis + (info.expiresInSeconds * 1000L);
        return System.currentTimeMillis() >= expiresAt;
    }

    /**
     * The provider token is used only to decide whether to issue one. The result is 32 random
     * bytes in unpadded URL-safe Base64, which is always 43 characters long.
     */
    private String generateRefreshToken(String providerRefreshToken) {
        if (TextUtil.isEmpty(providerRefreshToken)) {
            return null;
        }
        byte[] entropy = new byte[32];
        secureRandom.nextBytes(entropy);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(entropy);
    }

    /**
     * Maps a provider error code to an HTTP status and error pair. An empty code and an
     * unrecognized code both give 500, but with different descriptions.
     */
    private ErrorInfo classifyError(String code) {
        if (TextUtil.isEmpty(code)) {
            return new ErrorInfo(
                    HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR,
                    strings[39],
                    strings[2]);
        }

        // Trimming and lowercasing with the invariant locale lets a code such as " X " match the
        // same table entry as "x".
        String normalized = code.trim().toLowerCase(Locales.INVARIANT);
        if (normalized.equals(strings[16])) {
            return new ErrorInfo(
                    HttpStatus2.CODE_400_BAD_REQUEST,
                    strings[50],
                    strings[18]);
        } else if (normalized.equals(strings[14])) {
            return new ErrorInfo(
                    HttpStatus2.CODE_400_BAD_REQUEST,
                    strings[41],
                    strings[7]);
        } else if (normalized.equals(strings[54])) {
            return new ErrorInfo(
                    HttpStatus2.CODE_400_BAD_REQUEST,
                    strings[44],
                    strings[23]);
        } else if (normalized.equals(strings[8])) {
            return new ErrorInfo(
                    HttpStatus2.CODE_400_BAD_REQUEST,
                    strings[33],
                    strings[10]);
        } else if (normalized.equals(strings[22]) || normalized.equals(strings[9])) {
            // Two provider codes share this branch and are passed back unchanged as the error,
            // after normalization.
            return new ErrorInfo(
                    HttpStatus2.CODE_401_UNAUTHORIZED,
                    normalized,
                    strings[36]);
        } else if (normalized.equals(strings[12])) {
            return new ErrorInfo(
                    HttpStatus2.CODE_403_FORBIDDEN,
                    strings[5],
                    strings[56]);
        } else if (normalized.equals(strings[58])) {
            return new ErrorInfo(
                    HttpStatus2.CODE_503_SERVICE_UNAVAILABLE,
                    strings[49],
                    strings[11]);
        }
        return new ErrorInfo(
                HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR,
                strings[52],
                strings[24]);
    }

    /**
     * A thin wrapper over tokenStore.isAllowed. The code path passes a null URL for non-public
     * clients, and the refresh path passes the stored URL.
     */
    private boolean checkAccess(String issuedToClientId, String sstUrl, OpenIdUserIdentity identity) {
        return tokenStore.isAllowed(issuedToClientId, sstUrl, identity);
    }

    /**
     * Null becomes an empty array, so a null configured value compares equal to a null or empty
     * request value.
     */
    private static byte[] utf8Bytes(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Indexed throughout the class for error codes, descriptions and log templates. A slot read
     * before this table is assigned, or left unset, would yield null.
     */
    private static final String[] strings;

    static {
        // Fills a 60-slot table in order and then creates the logger. Both strings and LOG are
        // assigned exactly once, on each exit from this block.
        String[] decoded = new String[60];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = 'I';
        int offset = -1;
        if (encoded.isEmpty()) { strings = decoded; LOG = LoggingSetup.getLogger(strings[45]); } else
        outer: while (true) {
            int key = 62;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int mode = stage;
                int modeCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    // The table is published before the logger is created because
                                    // getLogger reads its name from slot 45.
                                    strings = decoded;
                                    LOG = LoggingSetup.getLogger(strings[45]);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u0017';
                                    offset = -1;
                                    break;
                            }
                            key = 125;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int maskKey = currentKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int positionCopy = position;
                        int keyValue = maskKey;
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 51;
                                break;
                            case 1:
                                mask = 37;
                                break;
                            case 2:
                                mask = 45;
                                break;
                            case 3:
                                mask = 91;
                                break;
                            case 4:
                                mask = 24;
                                break;
                            case 5:
                                mask = 121;
                                break;
                            default:
                                mask = 28;
                                break;
                        }
                        targetCopy[positionCopy] = (char) (original ^ (keyValue ^ mask));
                        index++;
                        if (currentKey != 0) {
                            decoding = 1;
                            break;
                        }
                        maskKey = currentKey;
                        target = buffer;
                        position = currentKey;
                    }
                }
            }
        }
    }

}
