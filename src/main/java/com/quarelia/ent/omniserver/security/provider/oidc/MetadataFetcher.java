package com.quarelia.ent.omniserver.security.provider.oidc;

import com.nimbusds.oauth2.sdk.GeneralException;
import com.nimbusds.oauth2.sdk.id.Issuer;
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata;

import java.io.IOException;
import java.net.URL;

/**
 * Reads an OpenID Connect provider's metadata from its discovery document.
 */
public final class MetadataFetcher {

    /** The path of the discovery document below the issuer's address. */
    static final String DISCOVERY_PATH = "/.well-known/openid-configuration";

    private MetadataFetcher() {
    }

    /** The metadata of the provider with this issuer address (or the address of its discovery document). */
    public static OIDCProviderMetadata fetch(final URL url) throws OidcDiscoveryException {
        String issuer = url.toString();
        if (issuer.endsWith(DISCOVERY_PATH)) {
            issuer = issuer.substring(0, issuer.length() - DISCOVERY_PATH.length());
        }
        try {
            return OIDCProviderMetadata.resolve(new Issuer(issuer));
        } catch (final GeneralException | IOException e) {
            throw new OidcDiscoveryException(issuer, e.getMessage());
        }
    }
}
