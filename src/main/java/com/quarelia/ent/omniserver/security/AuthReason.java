package com.quarelia.ent.omniserver.security;

/**
 * Why a sign-in failed, as an {@link AuthException} carries it. The tree names no reason yet.
 */
enum AuthReason {
	;
}
