/*
 * Wraps any exception as an IOException, keeping its message and cause.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;

class WrappedIOException extends IOException {

	WrappedIOException(Exception e) {
		super(e.getMessage());
		initCause(e);
	}

}
