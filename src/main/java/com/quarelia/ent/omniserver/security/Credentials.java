package com.quarelia.ent.omniserver.security;

/**
 * The name and the secret (password) that a user signs in with.
 */
public class Credentials {

	public final String name;
	public final String secret;

	public Credentials(String name, String secret) {
		this.name = name;
		this.secret = secret;
	}

	@Override
	public String toString() {
		return name;
	}
}
