/*
 * Describes the OAuth 2 client flow authentication kind as one shared instance: it checks that a
 * token endpoint URL and a client id are given, and reports the authorization header and three
 * field names.
 */
package com.quarelia.datamodel;

import com.quarelia.util.DataException;

import java.util.Set;

/** The kind of the OAuth 2 client flow authentication (BatchOAuth2ClientFlowOptions). */
public final class OAuth2TypeInfo implements AuthTypeInfo {

	public static final OAuth2TypeInfo INSTANCE = new OAuth2TypeInfo();

	private OAuth2TypeInfo() {
	}

	@Override
	public void validate(BatchHttpAuthOptions options) throws DataException {
		// Options of any other class make this cast throw ClassCastException, so only client flow
		// options may be passed.
		BatchOAuth2ClientFlowOptions o = (BatchOAuth2ClientFlowOptions) options;
		AuthTypeInfo.require(o.tokenEndpointUrlField, o.defaultTokenEndpointUrl, "token endpoint URL");
		AuthTypeInfo.require(o.clientIdField, o.defaultClientId, "client id");
	}

	@Override
	public Set<String> getHeaderNames(BatchHttpAuthOptions options) {
		return AuthTypeInfo.authorizationHeader();
	}

	@Override
	public Set<String> getFieldNames(BatchHttpAuthOptions options) {
		BatchOAuth2ClientFlowOptions o = (BatchOAuth2ClientFlowOptions) options;
		// The client secret field is listed here, though validate does not require it.
		return AuthTypeInfo.fields(o.tokenEndpointUrlField, o.clientIdField, o.clientSecretField);
	}
}
