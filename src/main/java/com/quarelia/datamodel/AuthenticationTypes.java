package com.quarelia.datamodel;

/** The kinds of authentication of a batch HTTP request that the options classes give. */
public final class AuthenticationTypes {

	public static final AuthenticationType<BasicHttpAuthenticationOptions> BASIC = new AuthenticationType<>(
			o -> AuthTypeInfo.fields(o.usernameField, o.passwordField),
			o -> AuthTypeInfo.require(o.usernameField, o.defaultUsername, "user name"));

	private AuthenticationTypes() {
	}
}
