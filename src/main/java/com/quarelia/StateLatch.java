package com.quarelia;

/**
 * The state of a session that a client context carries.
 */
public enum StateLatch {
	INITIAL,
	ACTIVE
}
