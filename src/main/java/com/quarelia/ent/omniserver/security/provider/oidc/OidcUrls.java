package com.quarelia.ent.omniserver.security.provider.oidc;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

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
}
