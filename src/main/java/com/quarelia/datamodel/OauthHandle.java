package com.quarelia.datamodel;

import com.quarelia.OAuthConnection;
import com.quarelia.util.LocalizedException;

/**
 * A Reddit connection that a report run uses ({@link OauthHelper#getHandle}): the report stages make their API client
 * from it ({@link #createClient()}).
 */
public class OauthHandle {

	private final OauthHelper provider;

	private final OAuthConnection connection;

	OauthHandle(OauthHelper provider, OAuthConnection connection) {
		this.provider = provider;
		this.connection = connection;
	}

	public OAuthConnection getConnection() {
		return connection;
	}

	/** An API client of the provider, authenticated with the connection's token. */
	public ApiClient2 createClient() throws LocalizedException {
		final ApiClient2 client = new ApiClient2(provider.getClientId(), OauthHelper.SCOPES);
		client.authenticate(connection.oauthToken == null ? null : connection.oauthToken.token);
		return client;
	}
}
