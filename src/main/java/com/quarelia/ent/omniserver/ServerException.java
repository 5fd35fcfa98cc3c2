package com.quarelia.ent.omniserver;

/**
 * Thrown when a part of the server (such as its listener) cannot do what it was asked; the server's form of
 * {@link com.quarelia.ServerException}.
 */
public class ServerException extends com.quarelia.ServerException {

	private static final long serialVersionUID = 1L;

	public ServerException(String message) {
		super(message);
	}

	public ServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
