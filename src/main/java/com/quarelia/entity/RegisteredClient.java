package com.quarelia.entity;

import com.quarelia.OpenIdUserIdentity;

/**
 * An authorization that a user approved for a client, kept in {@link CacheConfig#CACHE} under its authorization
 * code until the client exchanges the code at the token endpoint ({@link TokenEndpoint2}).
 */
public final class RegisteredClient {

    /** The client the code was issued to. */
    public final String clientId;
    /** The scopes that were approved. */
    public final String scopes;
    /** The address of the resource server the token is for, or null. */
    public final String url;
    /** The redirect address of the authorization request, or null. */
    public final String redirectUri;
    /** The key of the access policy (the host to check the user against), or null. */
    public final String policyKey;
    /** The user who approved. */
    public final OpenIdUserIdentity identity;

    public RegisteredClient(String clientId, String scopes, String url, String redirectUri, String policyKey, OpenIdUserIdentity identity) {
        this.clientId = clientId;
        this.scopes = scopes;
        this.url = url;
        this.redirectUri = redirectUri;
        this.policyKey = policyKey;
        this.identity = identity;
    }
}
