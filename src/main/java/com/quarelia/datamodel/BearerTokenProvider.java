/*
 * Handles bearer token authentication options through one shared instance: validation passes the
 * token field and the default token to AuthTypeInfo.require under the name "token", and requests
 * use the authorization header and the token field.
 */
package com.quarelia.datamodel;

import com.quarelia.util.DataException;

import java.util.Set;

/** The kind of the bearer token authentication (BearerBatchHttpAuthenticationOptions). */
public final class BearerTokenProvider implements AuthTypeInfo {

	public static final BearerTokenProvider INSTANCE = new BearerTokenProvider();

	private BearerTokenProvider() {
	}

	@Override
	public void validate(BatchHttpAuthOptions options) throws DataException {
		// The cast throws ClassCastException where the options are of another authentication kind.
		BearerBatchHttpAuthenticationOptions o = (BearerBatchHttpAuthenticationOptions) options;
		AuthTypeInfo.require(o.tokenField, o.defaultToken, "token");
	}

	@Override
	public Set<String> getHeaderNames(BatchHttpAuthOptions options) {
		return AuthTypeInfo.authorizationHeader();
	}

	@Override
	public Set<String> getFieldNames(BatchHttpAuthOptions options) {
		BearerBatchHttpAuthenticationOptions o = (BearerBatchHttpAuthenticationOptions) options;
		return AuthTypeInfo.fields(o.tokenField);
	}
}
