/*
 * Singleton that reads the saved server configuration to build the resource server's token codec,
 * to resolve and validate integrations, and to build OIDC sessions for folders. Exception and log
 * messages come from a string table filled once by the static initializer through decodeInto. For
 * OIDC, a resource is located in the folder tree starting from the root folder config. The located
 * node's folder config decides access through its groups' mechanisms and supplies the OpenID
 * Connect settings. findEnabledProvider then picks the single usable provider, endpoints come from
 * discovery or hand-entered URLs, and an OidcSession is assembled from both.
 */
package com.quarelia.entity;

import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata;
import com.quarelia.FeatureGuard;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.folder.xml.Group;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.ent.omniserver.security.provider.oidc.MetadataFetcher;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcDiscoveryException;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcException;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcRequestException;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcSession;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcUrls;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectMechanism;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StringUtils;
import com.quarelia.util.res.Resource;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Resolves the resource server's settings, integrations and OIDC sessions from the saved
 * OmniServer configuration.
 */
public final class ResourceServerAuth {

    /**
     * Shared instance. The class has no instance fields, so every call reads the current server
     * context afresh.
     */
    public static final ResourceServerAuth INSTANCE = new ResourceServerAuth();


    // Minimum number of distinct byte values in the state-signing secret, checked on top of the
    // 32-byte length floor.
    private static final int MIN_SECRET_DISTINCT_BYTES = 10;

    // Encoded message and log strings, decoded once at class load.
    private static final String[] STRINGS;

    static {
        // The table has 44 slots and the methods index it up to 43. The second call starts at the
        // count the first returns, so its segments follow on from the first blob's.
        String[] decoded = new String[44];
        int count = decodeInto(decoded, 0, "", '[', 102);
        decodeInto(decoded, count, "", '+', 53);
        STRINGS = decoded;
    }

    /**
     * Decodes a blob of length-prefixed segments into {@code out}, starting at {@code count}, and
     * returns the new count. The first segment's length is given; each later segment is preceded
     * by a character holding its length.
     */
    private static int decodeInto(String[] out, int count, String blob, int firstLength, int key) {
        // Walks the blob segment by segment: it XORs each segment's characters, stores the result,
        // then reads the next segment's length from the single character after it. With a first
        // length of 3 and a blob of 3 chars, then a char of value 2, then 2 chars: chars 0 to 2
        // are stored, length becomes 2 from char 3, chars 4 to 5 are stored, and pos reaches 6,
        // which ends the loop.
        int length = firstLength;
        int pos = 0;
        // A blob with no characters adds nothing and returns count as given.
        if (blob.isEmpty()) return count;
        while (true) {
            // substring throws StringIndexOutOfBoundsException if a length prefix runs past the
            // end of the blob.
            char[] chars = blob.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // i is the index within the current segment, so the mask sequence restarts at
                // every segment. At i = 9, 9 % 7 = 2 gives mask 67, and the char is XORed with key
                // ^ 67.
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
            }
            // Interning makes equal entries share one String instance.
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= blob.length()) {
                return count;
            }
            // The prefix is the char's numeric value, so one segment can be at most 65535
            // characters long.
            length = blob.charAt(pos);
            pos++;
        }
    }

    /**
     * Cycles through seven fixed values by index modulo 7. Indexes 0 and 7 both give 56.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 56;
            case 1:
                return 44;
            case 2:
                return 67;
            case 3:
                return 118;
            case 4:
                return 58;
            case 5:
                return 98;
            default:
                return 101;
        }
    }

    /**
     * Private so that INSTANCE is the only instance.
     */
    private ResourceServerAuth() {
    }

    /**
     * The issuer is resolved before the key, so a missing config or issuer is reported first. A
     * weak secret surfaces as IllegalStateException, not HttpException.
     */
    public JwtTokenCodec buildAuthConfig() throws HttpException {
        return new JwtTokenCodec(getIssuer(), getSigningKey());
    }

    /**
     * Reads the saved integration config on its own, apart from getSigningKey. A null config and a
     * blank issuer each give a 404 with a different message.
     */
    private String getIssuer() throws HttpException {
        IntegrationConfig2 config = getSavedIntegrationConfig();
        if (config == null) {
            throw new HttpException(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[5]);
        }
        String issuer = StringValues.nullIfBlank(config.omniscopeResourceServerIssuer);
        if (issuer == null) {
            throw new HttpException(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[27]);
        }
        return issuer;
    }

    private SecretKey getSigningKey() throws HttpException {
        IntegrationConfig2 config = getSavedIntegrationConfig();
        if (config == null) {
            throw new HttpException(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[6]);
        }
        // A blank secret counts as absent and yields a 404; any non-blank secret goes on to the
        // strength checks in deriveSigningKey.
        String secret = StringValues.nullIfBlank(config.omniscopeResourceServerStateSigningSecret);
        if (secret == null) {
            throw new HttpException(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[26]);
        }
        return deriveSigningKey(secret);
    }

    /**
     * Look up an integration by id in the saved config, with the public-client entitlement gate.
     */
    public IntegrationDefinition getIntegration(String integrationId, Logger logger) throws HttpException {
        // A missing integration config yields a 404 before any lookup by id.
        IntegrationConfig2 config = getSavedIntegrationConfig();
        if (config == null) {
            throw new HttpException(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[34]);
        }

        return resolveIntegration(integrationId, logger, config);
    }
    /**
     * Resolve an integration against an explicit config.
     */
    public IntegrationDefinition resolveIntegration(String integrationId,
                                                    Logger logger,
                                                    IntegrationConfig2 config) throws HttpException {
        // Searches every integration the config returns; if ids repeat, the first match wins.
        IntegrationDefinition def = findIntegrationById(config.getAllIntegrations(), integrationId);
        if (def == null) {
            throw new HttpException(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[10]);
        }
        // The checks run in order: unknown id gives 404, then a public client without the
        // extension gives 403, then invalid settings give 404. So a public integration that is
        // also invalid gets the 403 when the extension is unavailable.
        if (def.clientType == ClientType.PUBLIC && !FeatureGuard.canUseExtension()) {
            throw new HttpException(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[35]);
        }
        if (!isIntegrationValid(def, logger)) {
            throw new HttpException(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[12]);
        }
        return def;
    }

    /**
     * Build an OidcSession for an authorization request on {@code resource}, using the OIDC
     * settings of the folder resolved for it. Returns {@code null} when there is no server
     * context; fails with a 403 when no enabled group at that folder allows resource-server
     * access tokens.
     */
    public OidcSession getOidcSession(Logger logger,
                                      ProjectSettings projectSettings,
                                      Resource resource,
                                      HttpRequest2 httpRequest) throws OidcException, OidcRequestException, HttpException {
        // With no current server context this returns null instead of throwing.
        final ServerContext context = ServerContext.current();
        if (context == null) {
            return null;
        } else {
            ResourceNode nearest = nearestScope(context, resource);

            // Reject unless some enabled group at the resolved folder allows resource-server
            // access tokens.
            FolderConfig2 folderConfig = nearest.secondary;
            // A null folder config also fails this check, because hasAllowedGroups returns false
            // for null.
            if (!hasAllowedGroups(folderConfig)) {
                logger.warn(STRINGS[0], resource);
                throw new HttpException(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[4]);
            }

            // The session is built from the located node, which may be an ancestor folder of the
            // requested resource.
            return createOidcSession(context, logger, projectSettings, httpRequest, resource, nearest);
        }
    }
    /**
     * Like {@link #getOidcSession}, but without the per-folder access-token group check.
     */
    public OidcSession getOidcSessionForDefault(Logger logger,
                                                ProjectSettings projectSettings,
                                                Resource resource,
                                                HttpRequest2 httpRequest) throws OidcException, OidcRequestException, HttpException {
        final ServerContext context = ServerContext.current();
        if (context == null) {
            return null;
        } else {
            // Same folder resolution as getOidcSession, but no group check runs, so any located
            // folder with usable OIDC settings yields a session.
            ResourceNode nearest = nearestScope(context, resource);
            return createOidcSession(context, logger, projectSettings, httpRequest, resource, nearest);
        }
    }

    /**
     * Builds a locator from the root folder config, the root path and debug mode. locate returns
     * the node whose resource and folder config (secondary) govern the given resource.
     */
    private static ResourceNode nearestScope(ServerContext context, Resource resource) {
        FolderConfig2 rootFolderConfig = context.select(c -> c.omniWebServerConfig.defaultFolderConfig);
        return new ResourceLocator(rootFolderConfig,
                context.getRootPath(),
                context.isDebugMode()).locate(resource);
    }

    /**
     * Only idpFolder's OIDC settings are read. requestedFolder is used for logging and provider
     * lookup context.
     */
    private OidcSession createOidcSession(ServerContext context, Logger logger, ProjectSettings projectSettings, HttpRequest2 httpRequest, Resource requestedFolder, ResourceNode idpFolder) throws OidcException, OidcRequestException {
        // The resolved folder's OIDC settings are used; the requested folder is passed on as well.
        return createOidcLogin(logger,
                projectSettings,
                httpRequest,
                requestedFolder,
                idpFolder.resource,
                idpFolder.secondary.openIDConnectSettings);
    }

    /**
     * Whether resource-server access tokens are allowed for the folder resolved for
     * {@code resource}: the feature must be available and an enabled group there must allow them.
     */
    public boolean isResourceServerAllowedForFolder(Resource resource) {
        // This feature check repeats inside anyGroupAllowsAccessTokens. Checking it here also
        // skips the context lookup when the feature is off.
        if (!FeatureGuard.isFullSchedulerAvailable()) {
            return false;
        }
        final ServerContext context = ServerContext.current();
        if (context == null) {
            return false;
        }
        // Resolves the folder the same way as nearestScope, then applies the group check to its
        // folder config.
        return hasAllowedGroups(new ResourceLocator(
                context.select(c -> c.omniWebServerConfig.defaultFolderConfig),
                context.getRootPath(),
                context.isDebugMode()).locate(resource).secondary);
    }

    /**
     * True if an enabled group or super-group of this folder has an OpenID Connect mechanism that
     * allows resource-server access tokens.
     */
    private static boolean hasAllowedGroups(FolderConfig2 folderConfig) {
        // Groups are checked before super-groups, and the check stops at the first list that
        // matches.
        return folderConfig != null
                && (anyGroupAllowsAccessTokens(folderConfig.groups)
                 || anyGroupAllowsAccessTokens(folderConfig.superGroups));
    }

    /**
     * Because hasAllowedGroups may call this twice, the feature guard can be evaluated twice for
     * one folder.
     */
    private static boolean anyGroupAllowsAccessTokens(List<Group> groups) {
        // The feature must be available at all.
        if (!FeatureGuard.isFullSchedulerAvailable()) {
            return false;
        }
        if (groups == null) {
            return false;
        }
        // Disabled groups and groups without mechanisms are skipped. Only OpenIDConnectMechanism
        // instances with the flag set count, and the first one found returns true.
        for (Group group : groups) {
            if (!group.enabled) {
                continue;
            }
            if (group.mechanisms == null) {
                continue;
            }
            for (Mechanism mechanism : group.mechanisms) {
                if (mechanism instanceof OpenIDConnectMechanism
                        && ((OpenIDConnectMechanism)mechanism).allowResourceServerAccessTokens) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the integration config from the saved global config.
     */
    public IntegrationConfig2 getSavedIntegrationConfig() {
        // Nothing is cached, so each caller sees the config as it is saved at the moment of the
        // call.
        return ServerContext.current().select(c -> c.globalConfig.integrationConfig);
    }

    /**
     * Discover the IdP's endpoints from the issuer's discovery document. Returns null when the
     * issuer is blank or a required endpoint is missing.
     */
    private OidcEndpoints discoverEndpoints(String issuerUrl, String clientId, String clientSecret) throws OidcException, OidcDiscoveryException {
        // A null or empty issuer returns null without any network fetch.
        if (!StringUtils.isNullOrEmpty(issuerUrl)) {
            // The discovery URL is built from the issuer plus a path taken from the string table.
            OIDCProviderMetadata metadata = MetadataFetcher.fetch(OidcUrls.buildDiscoveryUrl(issuerUrl, STRINGS[17]));

            if (metadata != null) {
                URI authUri = metadata.getAuthorizationEndpointURI();
                URI tokenUri = metadata.getTokenEndpointURI();
                URI jwksUri = metadata.getJWKSetURI() != null ? metadata.getJWKSetURI() : null;
                URI revocationUri = metadata.getRevocationEndpointURI();

                // Only the authorization, token and JWKS endpoints are required here. The
                // revocation URI is passed on even when the metadata leaves it null.
                if (authUri != null && tokenUri != null && jwksUri != null) {
                    return new OidcEndpoints(authUri, tokenUri, jwksUri, revocationUri, clientId, clientSecret);
                }
            }
        }

        return null;
    }

    /**
     * Build an OidcEndpoints from the manually-entered URLs. Returns null when any of the three
     * required URLs is missing or malformed.
     */
    private OidcEndpoints buildEndpoints(String authorizationUrl,
                                         String tokenUrl,
                                         String jwksUrl,
                                         String clientId,
                                         String clientSecret,
                                         Resource resource,
                                         Logger logger) {
        // All three URLs must be non-empty; one empty URL is enough to log a warning and return
        // null.
        if (StringUtils.isNullOrEmpty(authorizationUrl)
                || StringUtils.isNullOrEmpty(tokenUrl)
                || StringUtils.isNullOrEmpty(jwksUrl)) {
            // Hand-entered endpoints are incomplete.
            logger.warn(STRINGS[19], resource);
            return null;
        }

        try {
            // URI.create throws IllegalArgumentException on bad syntax. It is caught below, logged
            // with its message, and turned into null. Hand-entered endpoints carry no revocation
            // URI.
            return new OidcEndpoints(URI.create(authorizationUrl),
                    URI.create(tokenUrl),
                    URI.create(jwksUrl),
                    null,
                    clientId,
                    clientSecret);
        } catch (IllegalArgumentException e) {
            logger.warn(STRINGS[23], resource, e.getMessage());

            return null;
        }
    }

    public OidcSession createOidcLogin(Logger logger,
                                       ProjectSettings projectSettings,
                                       HttpRequest2 httpRequest,
                                       Resource requestedFolder,
                                       Resource idpFolder,
                                       OpenIDConnectSettings openIDConnectSettings) throws OidcException, OidcRequestException {
        // A null provider leads to the final else branch, which returns null.
        OpenIDConnectProvider provider = findEnabledProvider(openIDConnectSettings, logger, requestedFolder);

        if (provider != null) {
            // The redirect URI can only be built from an HTTP request.
            URI redirectUri = null;
            // Without a request, redirectUri stays null and is stored in the session as null.
            if (httpRequest != null) {
                redirectUri = OidcUrls.buildRedirectUri(projectSettings, httpRequest);
            }
            
            final OidcEndpoints endpoints;

            try {
                // The provider's isEnabledByDefault flag chooses between discovery from the issuer
                // document and hand-entered URLs. The provider's accessors are passed positionally
                // as shown.
                if (provider.isEnabledByDefault()) {
                    endpoints = discoverEndpoints(provider.getLabel(), provider.getTokenUrl(), provider.getUserInfoUrl());
                } else {
                    endpoints = buildEndpoints(provider.getScope(), provider.getClientType(), provider.getIssuer(), provider.getTokenUrl(), provider.getUserInfoUrl(), requestedFolder, logger);
                }
            } catch (Exception e) {
                // Endpoint resolution failed; log the cause.
                logger.warn(STRINGS[8],
                        provider.getLabel(),
                        e.getMessage(),
                        e);
                return null;
            }

            // Every listed endpoint field must be non-null, the revocation URL included. A null or
            // incomplete endpoints object throws OidcException, whereas an endpoint resolution
            // exception above returns null.
            if (endpoints != null
                    && endpoints.authorizationUrl != null
                    && endpoints.tokenUrl != null
                    && endpoints.jwksUrl != null
                    && endpoints.revocationUrl != null
                    && endpoints.clientId != null) {
                // Provider settings and resolved endpoints are combined. The session's folder is
                // idpFolder, the located folder, not the requested one.
                return new OidcSession(provider.allowUnverifiedEmails,
                        provider.getLabel(),
                        provider.clientId,
                        provider.getLogoutUrl(),
                        redirectUri,
                        provider.getAuthUrl(),
                        idpFolder,
                        endpoints.authorizationUrl,
                        endpoints.tokenUrl,
                        endpoints.jwksUrl,
                        endpoints.revocationUrl,
                        endpoints.clientId,
                        endpoints.clientSecret);
            } else {
                logger.warn(STRINGS[33], requestedFolder);
                throw new OidcException(STRINGS[11], STRINGS[2]);
            }

        } else {
            // No usable provider; the reason was logged while looking for one.
            return null;
        }
    }

    /**
     * The checks run in a fixed order: settings present, enabled, exactly one provider, logout
     * supported, password required, then non-empty auth, token, userinfo and logout URLs. The
     * first failing check logs and returns null. Only the password check logs at warn; the others
     * log at trace. Zero providers and two or more providers are both rejected.
     */
    private static OpenIDConnectProvider findEnabledProvider(OpenIDConnectSettings openIDConnectSettings, Logger logger, Resource resource) {
        if (openIDConnectSettings != null) {
            if (openIDConnectSettings.enabled) {
                // Only a single configured provider is supported.
                if (openIDConnectSettings.providers.size() == 1) {
                    OpenIDConnectProvider provider = openIDConnectSettings.providers.get(0);

                    if (provider.supportsLogout()) {
                        if (provider.requiresPassword()) {
                            String authUrl = provider.getAuthUrl();

                            if (!StringUtils.isNullOrEmpty(authUrl)) {
                                String tokenUrl = provider.getTokenUrl();

                                if (!StringUtils.isNullOrEmpty(tokenUrl)) {
                                    String userInfoUrl = provider.getUserInfoUrl();

                                    if (!StringUtils.isNullOrEmpty(userInfoUrl)) {
                                        String logoutUrl = provider.getLogoutUrl();

                                        if (!StringUtils.isNullOrEmpty(logoutUrl)) {
                                            return provider;
                                        } else {
                                            logger.trace(STRINGS[38], resource);

                                            return null;
                                        }
                                    } else {
                                        logger.trace(STRINGS[36], resource);

                                        return null;
                                    }
                                } else {
                                    logger.trace(STRINGS[13], resource);

                                    return null;
                                }
                            } else {
                                logger.trace(STRINGS[16], resource);

                                return null;
                            }
                        } else {
                            logger.warn(STRINGS[42], resource);

                            return null;
                        }
                    } else {
                        logger.trace(STRINGS[3], resource);

                        return null;
                    }
                } else {
                    logger.trace(STRINGS[22], resource);

                    return null;
                }
            } else {
                logger.trace(STRINGS[30], resource);

                return null;
            }
        } else {
            logger.trace(STRINGS[25], resource);

            return null;
        }
    }
    /**
     * Returns the id only when exactly one enabled public integration exists. For entries A
     * (enabled, public), B (disabled) and C (enabled, public): A is recorded, B is skipped, and C
     * logs a warning naming A and C and returns null. The logger may be null, in which case
     * nothing is logged.
     */
    public String getPublicIntegrationId(Logger logger, Level level) {
        // Public integrations require the extension.
        if (FeatureGuard.canUseExtension()) {
            final IntegrationConfig2 config = getSavedIntegrationConfig();
            if (config == null) {
                if (logger != null) logger.log(level, STRINGS[41]);
                return null;
            }

            String publicId = null;
            // Only the publicIntegrations list is scanned, not every integration, and null entries
            // are skipped.
            for (IntegrationDefinition def : config.publicIntegrations) {
                if (def != null && def.enabled && def.clientType == ClientType.PUBLIC) {
                    if (publicId == null) {
                        publicId = def.integrationId;
                    } else {
                        if (logger != null) logger.warn(STRINGS[18], publicId, def.integrationId);
                        return null;
                    }
                }
            }
            if (publicId != null) {
                return publicId;
            }

            // No matching entry was found; this is logged at the caller's chosen level, not as a
            // warning.
            if (logger != null) logger.log(level, STRINGS[20]);

            return null;
        } else {
            if (logger != null) logger.log(level, STRINGS[43]);

            return null;
        }
    }

    /**
     * A null list or null id returns null. Null entries are skipped, and the first entry with an
     * equal id is returned.
     */
    private IntegrationDefinition findIntegrationById(List<IntegrationDefinition> integrations, String integrationId) {
        if (integrations != null && integrationId != null) {
            for (IntegrationDefinition integration : integrations) {
                if (integration != null && integrationId.equals(integration.integrationId)) {
                    return integration;
                }
            }
        }
        return null;
    }

    /**
     * Turn the configured secret into a SecretKey. Fails with a configuration error when the
     * secret is shorter than 32 UTF-8 bytes or has too few distinct bytes.
     */
    private SecretKey deriveSigningKey(String secret) {
        // The floors apply to UTF-8 bytes, not characters, so 16 two-byte characters give 32 bytes
        // and pass the length check.
        final byte[] bytes = secret.getBytes(StandardCharsets.UTF_8);
        if (bytes.length < 32) {
            throw new IllegalStateException(STRINGS[31] + bytes.length + STRINGS[9]);
        }
        // Count distinct byte values as a rough entropy check.
        final boolean[] seen = new boolean[256];
        int distinct = 0;
        for (byte b : bytes) {
            // b & 0xFF maps negative bytes to 128 to 255, so every byte value has its own slot.
            if (!seen[b & 0xFF]) {
                seen[b & 0xFF] = true;
                distinct++;
            }
        }
        // A 32-byte secret alternating two characters has 2 distinct values, which is below 10, so
        // it is rejected.
        if (distinct < MIN_SECRET_DISTINCT_BYTES) {
            throw new IllegalStateException(STRINGS[39] + distinct + STRINGS[37]);
        }
        try {
            // The algorithm name comes from the string table. The key bytes are the secret's UTF-8
            // bytes used directly, with no hashing.
            return new SecretKeySpec(bytes, STRINGS[7]);
        } catch (IllegalArgumentException e) {
            // Surface key creation failures as a configuration error.
            throw new IllegalStateException(STRINGS[21], e);
        }
    }

    private boolean isIntegrationValid(IntegrationDefinition def, Logger logger) {
        // The integration id must be set and match the allowed pattern.
        final String integrationId = StringValues.nullIfBlank(def.integrationId);
        // String.matches must match the whole id, not just part of it. This warning logs the raw
        // id, while later warnings use the value from nullIfBlank.
        if (integrationId == null || !integrationId.matches(STRINGS[40])) {
            logConfigWarning(def.integrationId, STRINGS[14], logger);
            return false;
        }

        // A global redirect location needs a global redirect URI.
        String globalRedirect = StringValues.nullIfBlank(def.redirectUri);
        // Other redirect locations pass this check without a redirect URI.
        if (def.redirectUriLocation == RedirectUriLocation.GLOBAL && globalRedirect == null) {
            logConfigWarning(integrationId, STRINGS[28], logger);
            return false;
        }

        // Public clients return true once the allow-list check passes. Their clientId and
        // clientSecret are never checked.
        if (def.clientType == ClientType.PUBLIC) {
            // Public clients need a non-empty allow-list; suspicious entries are only warned about.
            if (def.allowedClientIds == null || def.allowedClientIds.isEmpty()) {
                logConfigWarning(integrationId, STRINGS[29], logger);
                return false;
            }
            for (String entry : def.allowedClientIds) {
                // Entries judged invalid are only logged, and only when a logger is given. They
                // never fail validation.
                if (logger != null && ClientIdChecker.check(entry) == ClientIdValidity.INVALID) {
                    logger.warn(STRINGS[24],
                            integrationId, entry);
                }
            }
            return true;
        }

        // Confidential clients need both a non-blank client id and a non-blank secret; the first
        // one missing decides the warning.
        String clientId = StringValues.nullIfBlank(def.clientId);
        if (clientId == null) {
            logConfigWarning(integrationId, STRINGS[1], logger);
            return false;
        }
        String clientSecret = StringValues.nullIfBlank(def.clientSecret);
        if (clientSecret == null) {
            logConfigWarning(integrationId, STRINGS[15], logger);
            return false;
        }
        return true;
    }

    /**
     * With a null logger the warning is silently dropped; the caller still gets its false result.
     */
    private void logConfigWarning(String integrationId, String reason, Logger logger) {
        if (logger != null) {
            logger.warn(STRINGS[32], integrationId, reason);
        }
    }

    
}
