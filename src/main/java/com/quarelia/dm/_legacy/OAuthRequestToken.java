package com.quarelia.dm._legacy;

/**
 * The request token of an OAuth 1 authorisation ({@link OAuthClient}): the token that the user authorises in the
 * browser, and its secret, which signs the request that exchanges it for an access token.
 */
class OAuthRequestToken {

	final String token;
	final String tokenSecret;

	OAuthRequestToken(final String token, final String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}
}
