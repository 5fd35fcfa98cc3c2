package com.quarelia.ent.omniserver.security;

/** The access key and secret key that a client presents to sign in to the server (ServerCredentials). */
public class AuthRequest {
	public final String accessKey;
	public final String secretKey;

	public AuthRequest(String accessKey, String secretKey) {
		this.accessKey = accessKey;
		this.secretKey = secretKey;
	}
}
