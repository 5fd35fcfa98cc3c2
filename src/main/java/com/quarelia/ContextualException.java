package com.quarelia;

public class ContextualException extends com.quarelia.util.ServiceException
{
	public final ErrorResponse context;

	ContextualException(com.quarelia.util.HttpStatus2 status, ErrorResponse context, String message, Throwable cause)
	{
		super(com.quarelia.util.StatusMessages.format(status, message, com.quarelia.util.MessageMode.DEFAULT), cause);
		this.context = context;
	}
}
