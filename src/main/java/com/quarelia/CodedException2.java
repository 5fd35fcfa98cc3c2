/*
 * Checked exception that carries a numeric code and a retryable flag, both fixed at construction,
 * alongside its message.
 */
package com.quarelia;

public final class CodedException2 extends Exception {
	private static final long serialVersionUID = 1L;
	public final int code;
	public final boolean retryable;
	CodedException2(int code, boolean retryable, String message) {
		super(message);
		this.code = code;
		this.retryable = retryable;
		}
	}
