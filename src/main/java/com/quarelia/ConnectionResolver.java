package com.quarelia;

/** Resolves a pair of text identifiers to a full OAuthConnection
 * definition.
 */
@FunctionalInterface
public interface ConnectionResolver {
    public OAuthConnection resolve(String customer_id, String connection_id) throws LookupException;
}
