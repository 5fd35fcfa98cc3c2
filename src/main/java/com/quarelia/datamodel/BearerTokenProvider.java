package com.quarelia.datamodel;

/** The kind of the bearer token authentication (BearerBatchHttpAuthenticationOptions). */
public final class BearerTokenProvider implements AuthTypeInfo {

	public static final BearerTokenProvider INSTANCE = new BearerTokenProvider();

	private BearerTokenProvider() {
	}
}
