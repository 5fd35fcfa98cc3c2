package com.quarelia;

/**
 * The expiry state of a licence when its info was made.
 */
public enum ExpiryType {
	PERPETUAL,
	NOT_EXPIRED,
	EXPIRED
}
