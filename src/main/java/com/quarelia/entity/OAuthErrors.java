/*
 * Holds OAuth error code strings as public string constants; the private constructor keeps the
 * class from being instantiated, so callers only read the fields.
 */
package com.quarelia.entity;

/**
 * OAuth error codes.
 */

public final class OAuthErrors {

	/**
	 * Private and empty so no instance can be created.
	 */
	private OAuthErrors() {
	}

	public static final String INVALID_REQUEST				= "invalid_request";
	public static final String INVALID_CLIENT				= "invalid_client";
	public static final String INVALID_GRANT				= "invalid_grant";
	public static final String UNAUTHORIZED_CLIENT			= "unauthorized_client";
	public static final String UNSUPPORTED_GRANT_TYPE		= "unsupported_grant_type";
	public static final String UNSUPPORTED_RESPONSE_TYPE	= "unsupported_response_type";

	/**
	 * These codes follow the same lower-case, underscore-separated form as those above.
	 */
	public static final String INVALID_SCOPE				= "invalid_scope";
	public static final String INVALID_TARGET				= "invalid_target";
	public static final String SERVER_ERROR					= "server_error";
	public static final String ACCESS_DENIED				= "access_denied";
	public static final String TEMPORARILY_UNAVAILABLE		= "temporarily_unavailable";
}
