/*
 * An HTTP 403 exception that keeps its own copy of the message, and getMessage returns that copy.
 */
package com.quarelia;

import com.quarelia.util.HttpStatus2;
import com.quarelia.util.HttpStatusException;

/**
 * Convenience exception for an HTTP 403 (Forbidden) response.
 */
public final class ForbiddenException extends HttpStatusException
{
	private static final long serialVersionUID = 1L;

	private final String message;

	public ForbiddenException()
	{
		// The public no-argument form passes an empty message.
		this("");
	}

	ForbiddenException(final String message)
	{
		super(HttpStatus2.CODE_403_FORBIDDEN, message, false);
		this.message = message;
	}

	@Override
	public String getMessage()
	{
		return this.message;
	}
}
