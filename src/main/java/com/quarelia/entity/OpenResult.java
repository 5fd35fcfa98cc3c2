package com.quarelia.entity;

/**
 * The token that an identity provider issued through an {@link Opener}: the tokens, how long the access token lasts,
 * its scope, and who the user is.
 */
public class OpenResult {

	public final String accessToken;
	/** The refresh token, or null when the provider issued none. */
	public final String refreshToken;
	/** How many seconds the access token lasts; 0 when the provider does not say. */
	public final long expiresIn;
	/** The scope granted, or null when it is the one asked for. */
	public final String scope;
	public final String userId;
	public final String userName;
	public final String userEmail;
	public final String userRole;

	public OpenResult(String accessToken, String refreshToken, long expiresIn, String scope, String userId, String userName, String userEmail, String userRole) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expiresIn = expiresIn;
		this.scope = scope;
		this.userId = userId;
		this.userName = userName;
		this.userEmail = userEmail;
		this.userRole = userRole;
	}
}
