package com.quarelia;

/**
 * Thrown when a tenant of a server can't be found or used.
 */
public class TenantException extends Exception {

	private static final long serialVersionUID = 1L;

	public TenantException() {
		super();
	}

	public TenantException(String message) {
		super(message);
	}

	public TenantException(String message, Throwable cause) {
		super(message, cause);
	}

	public TenantException(Throwable cause) {
		super(cause);
	}
}
