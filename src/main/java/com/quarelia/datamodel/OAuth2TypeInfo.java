package com.quarelia.datamodel;

/** The kind of the OAuth 2 client flow authentication (BatchOAuth2ClientFlowOptions). */
public final class OAuth2TypeInfo implements AuthTypeInfo {

	public static final OAuth2TypeInfo INSTANCE = new OAuth2TypeInfo();

	private OAuth2TypeInfo() {
	}
}
