package com.quarelia.entity;

/**
 * The store of the tokens that the server's token endpoint ({@link TokenEndpoint}) issued, shared by all its requests.
 */
public final class AuthorizationCodeStore extends TokenStore {

	public static final AuthorizationCodeStore INSTANCE = new AuthorizationCodeStore();

	private AuthorizationCodeStore() {
	}
}
