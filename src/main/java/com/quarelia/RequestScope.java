package com.quarelia;

/**
 * Marks the thread that is sending a request to an AI provider: a request enters the scope at each attempt
 * it dispatches, and leaves it once the request has its answer or has failed.
 */
public class RequestScope {

	private static final ThreadLocal<Boolean> active = new ThreadLocal<>();

	public static void enter() {
		active.set(Boolean.TRUE);
	}

	public static void exit() {
		active.remove();
	}
}
