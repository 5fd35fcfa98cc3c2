package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.util.HttpStatus2;

/**
 * How an OpenID Connect sign-in ended ({@link AuthResult}), with the HTTP status that its answer carries.
 */
public enum AuthStatus {
	SUCCESS(HttpStatus2.CODE_200_OK),
	FAILED(HttpStatus2.CODE_401_UNAUTHORIZED);

	public final HttpStatus2 httpStatus;

	AuthStatus(HttpStatus2 httpStatus) {
		this.httpStatus = httpStatus;
	}
}
