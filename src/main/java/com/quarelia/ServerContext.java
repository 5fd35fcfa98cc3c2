package com.quarelia;

/**
 * The context in which the server serves a request: the session that the request comes from, the registry of the
 * blocks that the server stores, and the class's guard tag.
 */
public class ServerContext {

	private static String tag;

	/** The session that the current request comes from: the program's sign-in stand-in, where nobody is signed in. */
	public static UserSession getSession() {
		return UserSession.INSTANCE;
	}

	/** The storage of the blocks that the server has loaded. */
	public static BlockStorage getRegistry() {
		return Errors.blockStorage();
	}

	public static void setTag(String tag) {
		ServerContext.tag = tag;
	}

	public static String getTag() {
		return tag;
	}
}
