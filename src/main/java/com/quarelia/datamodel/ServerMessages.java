package com.quarelia.datamodel;

/** The texts the REST endpoints answer with when a request fails on the server's side. */
public final class ServerMessages {

	private ServerMessages() {
	}

	/** The text of a 500 answer: the request failed on the server (the fault is logged and reported). */
	public static String internalError() {
		return "Internal server error";
	}
}
