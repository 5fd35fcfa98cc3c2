package com.quarelia;

/** Finds the OAuth connection that a provider has under a given name, for a block that runs with it. */
@FunctionalInterface
public interface Resolver3 {

	OAuthConnection resolve(String providerId, String configName) throws Exception;
}
