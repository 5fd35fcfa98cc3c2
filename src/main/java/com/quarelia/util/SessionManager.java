package com.quarelia.util;

/**
 * The session that the current thread works for; a worker thread clears it before it runs tasks of its own
 * ({@link TaskWorker}).
 */
public final class SessionManager {

	private static final ThreadLocal<Object> SESSION = new ThreadLocal<Object>();

	private SessionManager() {
	}

	/** Binds the session to the current thread. */
	public static void setSession(final Object session) {
		SESSION.set(session);
	}

	/** The session of the current thread, or null. */
	public static Object getSession() {
		return SESSION.get();
	}

	/** Unbinds the current thread's session. */
	public static void clearSession() {
		SESSION.remove();
	}
}
