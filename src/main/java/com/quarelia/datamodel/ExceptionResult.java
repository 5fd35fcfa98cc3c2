package com.quarelia.datamodel;

/**
 * A failure of a chat request that {@link OpenAiChatClient} hands to the error handler of its callbacks: the
 * exception that ended the request, with the message to show for it.
 */
public class ExceptionResult extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExceptionResult(String message, Throwable cause) {
		super(message, cause);
	}

	public ExceptionResult(Throwable cause) {
		super(cause);
	}
}
