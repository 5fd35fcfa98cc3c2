package com.quarelia.ent.omniserver.security.provider.oidc;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.xml.BaseUrlResolver;
import com.quarelia.ent.omniserver.xml.ServerNetworkingConfig;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.util.HttpRequest2;

/**
 * The addresses of an OpenID Connect sign-in: the provider's issuer address as configured, and its endpoints,
 * which may be given relative to the issuer.
 */
public final class OidcUrls {

    private OidcUrls() {
    }

    /** The configured issuer address as a URL; what names the setting, for the message where it is not one. */
    static URL resolveUrl(final String address, final String what) throws OidcException {
        if (address == null || address.trim().isEmpty()) {
            throw new OidcException(what, null);
        }
        try {
            return new URL(address.trim());
        } catch (final MalformedURLException e) {
            throw new OidcException(what + " " + address, e.getMessage());
        }
    }

    /** The address of the discovery document of the provider with this issuer address. */
    public static URL buildDiscoveryUrl(final String issuer, final String what) throws OidcException {
        String address = issuer == null ? null : issuer.trim();
        while (address != null && address.endsWith("/")) {
            address = address.substring(0, address.length() - 1);
        }
        return resolveUrl(address + MetadataFetcher.DISCOVERY_PATH, what);
    }

    static URL toUrl(final String address, final String what) throws OidcException {
        return resolveUrl(address, what);
    }

    /** The address without its query: where a posted sign-in response is sent on, its parameters read. */
    static String toUrl(final String address) {
        final int query = address.indexOf('?');
        return query < 0 ? address : address.substring(0, query);
    }

    /** The endpoint, resolved against the issuer where it is relative; what names it, for the message. */
    static URI resolveEndpoint(final URL issuer, final URI endpoint, final String what) throws OidcException {
        if (endpoint == null) {
            throw new OidcException(what, null);
        }
        if (endpoint.isAbsolute()) {
            return endpoint;
        }
        try {
            return issuer.toURI().resolve(endpoint);
        } catch (final URISyntaxException e) {
            throw new OidcException(what + " " + endpoint, e.getMessage());
        }
    }

    static URI resolveEndpoint(final URL issuer, final String endpoint, final String what) throws OidcException {
        if (endpoint == null || endpoint.trim().isEmpty()) {
            throw new OidcException(what, null);
        }
        try {
            return resolveEndpoint(issuer, new URI(endpoint.trim()), what);
        } catch (final URISyntaxException e) {
            throw new OidcException(what + " " + endpoint, e.getMessage());
        }
    }

    /** The path on this server that the provider sends the sign-in back to (the login callback/redirect URI). */
    static final String CALLBACK_PATH = "/oidc-cb";

    /** The same as {@link #toUrl(String)}: the address without its query. */
    static String resolveUri(final String address) {
        return toUrl(address);
    }

    /**
     * The address at which other machines reach this server: its base external URL where one is set and applies,
     * else the scheme, host and port that the request came to (the configured default host where the request
     * names none); without a closing slash.
     */
    static String baseAddress(final HttpRequest2 request, final ServerNetworkingConfig networkingConfig) {
        String base = externalBase(networkingConfig);
        if (base == null) {
            final HttpRequest2 root = request.getRoot();
            String host = root.host;
            if (host == null && networkingConfig != null) {
                host = networkingConfig.getDefaultAddress().getHostname();
            }
            final String scheme = root.scheme != null ? root.scheme : (root.secure ? "https" : "http");
            base = scheme + "://" + host + (root.port == null ? "" : ":" + root.port);
            final String contextPath = BaseUrlResolver.getContextPath();
            if (contextPath != null && !contextPath.isEmpty()) {
                base = base + (contextPath.startsWith("/") ? "" : "/") + contextPath;
            }
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /** The base external URL without a closing slash, or null where none is set or it does not apply. */
    private static String externalBase(final ServerNetworkingConfig networkingConfig) {
        if (networkingConfig == null || !networkingConfig.isBaseExternalUrlEnabled() || networkingConfig.baseExternalUrl == null
                || networkingConfig.baseExternalUrl.trim().isEmpty()) {
            return null;
        }
        String base = networkingConfig.baseExternalUrl.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    private static URI toUri(final String address, final String what) throws OidcException {
        try {
            return new URI(address);
        } catch (final URISyntaxException e) {
            throw new OidcException(what + " " + address, e.getMessage());
        }
    }

    /**
     * The path under which this server serves the pages of a project, without a closing slash: the web app's
     * context path ("" where it runs at the root); the caller adds the project's own path.
     */
    static String baseUrl(final String project) {
        String base = BaseUrlResolver.getContextPath();
        if (base == null) {
            return "";
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base.isEmpty() || base.startsWith("/") ? base : "/" + base;
    }

    /** The address of this server's start page for the request, with a closing slash. */
    static String projectUrl(final HttpRequest2 request, final LoginSettings settings) {
        return baseAddress(request, settings.getNetworkingConfig()) + "/";
    }

    /** The login callback address that the provider sends the sign-in of this request back to. */
    static URI redirectUri(final HttpRequest2 request, final ProjectSettings settings) throws OidcException {
        return toUri(baseAddress(request, settings.getNetworkingConfig()) + CALLBACK_PATH, CALLBACK_PATH);
    }

    /** The login callback address for a sign-in request, as {@link #redirectUri(HttpRequest2, ProjectSettings)}. */
    static URI redirectUri(final HttpRequest2 request, final LoginSettings settings) throws OidcException {
        return toUri(baseAddress(request, settings.getNetworkingConfig()) + CALLBACK_PATH, CALLBACK_PATH);
    }

    /** The login callback address that the provider sends the sign-in of this request back to (see {@link #redirectUri}). */
    public static URI buildRedirectUri(final ProjectSettings settings, final HttpRequest2 request) throws OidcException {
        return redirectUri(request, settings);
    }

    /** Where the provider sends the user after signing out: the start page at this base address. */
    static URI callbackUri(final String baseAddress, final HttpRequest2 request) throws OidcException {
        final String base = baseAddress != null ? baseAddress : baseAddress(request, null);
        return toUri(base + "/", base);
    }

    /**
     * Checks that the login callback address for the request can be formed, as the provider is to be given it;
     * fails with the address where it cannot.
     */
    static URI storeRequest(final ProjectSettings settings, final HttpRequest2 request) throws OidcRequestException {
        final String address = baseAddress(request, settings.getNetworkingConfig()) + CALLBACK_PATH;
        try {
            return new URI(address);
        } catch (final URISyntaxException e) {
            throw new OidcRequestException(address, e.getMessage());
        }
    }

    /**
     * The login callback address that a provider must be configured with for this server, at its base external
     * URL; null where no base external URL is set.
     */
    public static URI authUrl(final ServerNetworkingConfig networkingConfig) throws OidcException {
        final String base = externalBase(networkingConfig);
        return base == null ? null : toUri(base + CALLBACK_PATH, CALLBACK_PATH);
    }

    /**
     * The start page of this server at its base external URL, where users return after signing in or out; null
     * where no base external URL is set.
     */
    public static URI userInfoUrl(final ServerNetworkingConfig networkingConfig) throws OidcException {
        final String base = externalBase(networkingConfig);
        return base == null ? null : toUri(base + "/", base);
    }

    /**
     * The provider that the sign-in request names by its index (the query parameter that the provider links set), or
     * null where it names none that the settings hold.
     */
    static OpenIDConnectProvider requestedProvider(final LoginAttempt context) {
        final String index = context.request.queryParams.get(LoginResponses.providerParam());
        if (index == null || context.config == null) {
            return null;
        }
        try {
            final int i = Integer.parseInt(index.trim());
            return i >= 0 && i < context.config.providers.size() ? context.config.providers.get(i) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
