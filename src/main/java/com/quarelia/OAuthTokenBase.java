package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

/**
 * The credentials of an OAuth 1 connection: the access token and its secret ({@link Credentials}' token fields),
 * which a subclass extends with its own (dm._legacy.OAuthCredentials adds the session handle).
 */
public abstract class OAuthTokenBase<T extends OAuthClientSettings<T, U>, U extends OAuthTokenBase<T, U>> extends Credentials<T, U> {

	public OAuthTokenBase() {
	}

	public OAuthTokenBase(final OAuthTokenBase<T, U> copyFrom, final ArgumentHolder marker) {
		super(copyFrom, marker);
	}

	/** Takes the token fields of the other credentials. */
	protected void copyFieldsFrom(final U copyFrom) {
		copyFields(copyFrom);
	}
}
