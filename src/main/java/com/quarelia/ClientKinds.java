package com.quarelia;

/** The kinds of client that are not the document's own: one embedded in a page, and one from outside. */
public enum ClientKinds {
	EMBEDDED,
	EXTERNAL;

	public static boolean isEmbedded(ClientKinds kind) {
		return kind == EMBEDDED;
	}

	public static boolean isExternal(ClientKinds kind) {
		return kind == EXTERNAL;
	}
}
