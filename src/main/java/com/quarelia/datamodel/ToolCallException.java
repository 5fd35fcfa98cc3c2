package com.quarelia.datamodel;

/** Thrown when the chat model calls a tool that is not offered, or with arguments that can't be read. */
public class ToolCallException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ToolCallException(String message) {
		super(message);
	}

	public ToolCallException(String message, Throwable cause) {
		super(message, cause);
	}
}
