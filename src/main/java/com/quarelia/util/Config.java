package com.quarelia.util;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The thread helpers of {@link ThreadUtil}, under the name that part of their users use, with the cache of host
 * names that the lookups fill.
 */
public class Config extends ThreadUtil {

	/** The host names found for addresses. */
	public static final Map<InetAddress, String> hostNameCache = new ConcurrentHashMap<InetAddress, String>();

	/** Whether a lookup of a host name is running. */
	public static volatile boolean lookupPending;

	public static String getThreadName(final Thread thread) {
		return thread.getName();
	}

	public static void setThreadName(final Thread thread, final String name) {
		thread.setName(name);
	}

	/**
	 * Prints the state and the stack of the thread to the error stream.
	 */
	public static void dumpThread(final Thread thread) {
		System.err.println("\"" + thread.getName() + "\" " + thread.getState());
		System.err.print(ObjectDescriber.formatStackTrace(thread.getStackTrace()));
	}
}
