/*
 * An exception that carries only a message, passed straight to BaseException.
 */
package com.quarelia;

public class MessageException extends com.quarelia.util.BaseException
{
	public MessageException(String message)
	{
		super(message);
	}
}
