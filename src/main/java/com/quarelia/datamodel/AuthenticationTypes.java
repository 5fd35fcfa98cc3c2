package com.quarelia.datamodel;

/** The kinds of authentication of a batch HTTP request that the options classes give. */
public final class AuthenticationTypes {

	public static final AuthenticationType<BasicHttpAuthenticationOptions> BASIC = new AuthenticationType<>();

	private AuthenticationTypes() {
	}
}
