package com.quarelia.datamodel;

import com.quarelia.AuthenticationProvider;
import com.quarelia.Resolver3;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The OAuth provider of the Reddit blocks ({@link OauthReportTask}): finds a saved Reddit connection by its id and
 * hands it out as an {@link OauthHandle}, from which the report stages make their API client.
 */
public class OauthHelper extends AuthenticationProvider<RedditOAuthConnection> {

	public static final OauthHelper instance = new OauthHelper();

	/** The scopes the Reddit reports need: the user's identity and read access. */
	static final String[] SCOPES = { ApiClient2.IDENTITY_TYPE, ApiClient2.READ_ACCESS };

	private OauthHelper() {
	}

	@Override
	public Set<String> getScopes() {
		return new LinkedHashSet<>(Arrays.asList(SCOPES));
	}

	@Override
	public Class<RedditOAuthConnection> getConnectionClass() {
		return RedditOAuthConnection.class;
	}

	/** The saved connection with the given id, as the resolver of the running block finds it. */
	public OauthHandle getHandle(Resolver3 resolver, String connectionId) {
		return new OauthHandle(this, getSavedConnection(resolver, connectionId));
	}
}
