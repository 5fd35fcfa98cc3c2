package com.quarelia.ent.omniserver.security.provider.oidc.xml;

/**
 * When a provider signs the user in without asking: always, only for users who signed in before, or never
 * (a fresh sign-in is forced).
 */
public enum LoginMode {
	IMPLICIT_SSO_ALWAYS,
	IMPLICIT_SSO_PREVIOUS_USERS,
	EXPLICIT_FORCED_REAUTH;

	/** Whether the provider signs users in without asking. */
	public static boolean isSso(OpenIDConnectProvider provider) {
		return provider.loginMode == IMPLICIT_SSO_ALWAYS || provider.loginMode == IMPLICIT_SSO_PREVIOUS_USERS;
	}
}
