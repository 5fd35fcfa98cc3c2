package com.quarelia.util;

/**
 * What a failed request to a provider tells: the provider it was sent to, the status that came back (-1 where none
 * did), its message, and whether trying again may help.
 */
public final class FailureDetails {

	public final String provider;

	public final int statusCode;

	public final String message;

	public final boolean retryable;

	public FailureDetails(final String provider, final int statusCode, final String message, final boolean retryable) {
		this.provider = provider;
		this.statusCode = statusCode;
		this.message = message;
		this.retryable = retryable;
	}

	@Override
	public String toString() {
		return provider == null ? String.valueOf(message) : provider + ": " + message;
	}
}
