/*
 * Reports CometD error messages back to clients and tears down their sessions. Each error path
 * logs a warning with the message as JSON, then either delivers it through CometResponder to a
 * server and local session pair or replies to a remote-call Caller. The dispatch variants then
 * have the RestCallbacks found by the source prefix clear the session id, while disconnectAndClear
 * disconnects the server session and calls onRemove. Delivery, replies, disconnects, logWarning
 * and removal catch every Throwable and pass it to ErrorReporter2; the onClear step does not.
 */
package com.quarelia;

import org.apache.logging.log4j.Logger;
import org.cometd.annotation.RemoteCall.Caller;
import org.cometd.bayeux.Session;
import org.cometd.bayeux.server.ServerSession;

import com.quarelia.bean.restapi.JsonBinder;

public class RemoteSessions {

	private static final String[] strings;

	static {
		// The second call starts at the index the first returns. This block runs before LOG's
		// initialiser because static initialisers run in textual order, so strings[3] is already
		// filled.
		String[] decoded = new String[7];
		int count = decodeInto(decoded, 0, "", 36, 4);
		decodeInto(decoded, count, "", 16, 55);
		strings = decoded;
	}

	public static final Logger LOG = LoggingSetup.getLogger(strings[3]);

	public static boolean enabled = true;

	/**
	 * Splits encoded into segments of firstLength, then of the length given by the char after each
	 * segment, decodes each with key and returns the next free index; empty input leaves target
	 * untouched.
	 */
	private static int decodeInto(String[] target, int index, String encoded, int firstLength,
			int key) {
		int length = encoded.length();
		int partLength = firstLength;
		int pos = -1;
		if (length == 0) return index;
		while (true) {
			pos++;
			target[index++] = decode(encoded.substring(pos, pos + partLength).toCharArray(), key);
			if ((pos += partLength) >= length) {
				return index;
			}
			partLength = encoded.charAt(pos);
		}
	}

	/**
	 * XORs each char with key combined with one of seven masks chosen by position mod 7.
	 */
	private static String decode(char[] chars, int key) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 125;
					break;
				case 4:
					mask = 104;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 98;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	public static void warnAndDisconnect(CometDErrorMessage errorMessage, ServerSession session,
			String source) {
		LOG.warn(strings[5] + JsonBinder.clearedInstance.toJson(errorMessage));
		disconnectAndClear(session, source);
	}

	public static void broadcastCall(CometDErrorMessage errorMessage, ServerSession ss, Session ls,
			String source) {
		// A null source or server session ends the call only when depth is 0. Example: with depth
		// 1, a null source and both sessions present, the message is still delivered. A null local
		// session always ends it.
		final int depth = CometdBootstrap.depth();
		logWarning(errorMessage, source);

		try {
			if (source == null) {
				LOG.warn(strings[0]);
				if (depth == 0) {
					return;
				}
			}
			if (ss == null) {
				LOG.warn(strings[2]);
				if (depth == 0) {
					return;
				}
			}
			if (ls == null) {
				LOG.warn(strings[6]);
				return;
			}
			CometResponder.deliverResponse(ss, ls, source, errorMessage,
					JsonBinder.strictDeepCopy);
		}
		catch (Throwable e) {
			com.quarelia.util.ErrorReporter2.reportThrowable(e);
		}
	}

	public static void invokeCaller(CometDErrorMessage errorMessage, Caller caller) {
		logWarning(errorMessage, null);

		try {
			CometResponder.replyFailureWith(caller, errorMessage, JsonBinder.strictDeepCopy);
		}
		catch (Throwable e) {
			com.quarelia.util.ErrorReporter2.reportThrowable(e);
		}
	}

	public static void callWithSession(CometDErrorMessage errorMessage, String sessionId,
			String source) {
		CometdBootstrap instance = InstanceProvider.getInstance();
		broadcastCall(errorMessage, instance.serverSessionFor(sessionId), instance.localSession(),
				source);
	}

	public static void disconnectAndClear(ServerSession ss, String source) {
		if (ss == null) {
			return;
		}
		disconnect(ss);
		unsubscribeFrom(ss.getId(), source);
	}

	private static void unsubscribeFrom(String id, String source) {
		try {
			if ((source != null) && (id != null)) {
				RestCallbacks rc = CallbackRegistry.getInstance().findByPrefix(source);
				if (rc != null) {
					rc.onRemove(id);
				}
			}
		}
		catch (Throwable e) {
			com.quarelia.util.ErrorReporter2.reportThrowable(e);
		}
	}

	public static void disconnect(ServerSession ss) {
		if (ss == null) {
			return;
		}

		try {
			if (enabled) {
				// While enabled is true, a local session throws here; the catch reports it, so
				// local sessions are never disconnected.
				if (ss.isLocalSession()) {
					throw new IllegalStateException();
				}
			}
			ss.disconnect();
		}
		catch (Throwable e) {
			com.quarelia.util.ErrorReporter2.reportThrowable(e);
		}
	}

	/**
	 * Reporting also covers failures in the JSON conversion, so logging never stops the delivery
	 * that follows.
	 */
	private static void logWarning(CometDErrorMessage errorMessage, String source) {
		try {
			LOG.warn(strings[1] + source + strings[4]
					+ JsonBinder.clearedInstance.toJson(errorMessage));
		}
		catch (Throwable e) {
			com.quarelia.util.ErrorReporter2.reportThrowable(e);
		}
	}

	public static void callAndNotify(CometDErrorMessage errorMessage, Caller caller, String source) {
		invokeCaller(errorMessage, caller);
		// Replies first, then clears the caller's server session id from the source's callbacks.
		unsubscribeSession(caller.getServerSession().getId(), source);
	}

	public static void callWithMessage(CometDErrorMessage errorMessage, String channel,
			String source) {
		CometdBootstrap instance = InstanceProvider.getInstance();
		// The same string is used both to look up the server session and as the id cleared
		// afterwards.
		dispatchAll(errorMessage, channel, instance.serverSessionFor(channel),
				instance.localSession(), source);
	}

	static void dispatch(CometDErrorMessage errorMessage, ServerSession ss, Session ls,
			String source) {
		// Does nothing without a server session; otherwise its own id is the one cleared.
		if (ss != null) {
			dispatchAll(errorMessage, ss.getId(), ss, ls, source);
		}
	}

	private static void dispatchSession(CometDErrorMessage errorMessage, ServerSession ss,
			String source) {
		if (ss != null) {
			dispatchAll(errorMessage, ss.getId(), ss,
					InstanceProvider.getInstance().localSession(), source);
		}
	}

	/**
	 * Delivery comes before clearing; the clear runs even when broadcastCall returned early or
	 * reported an error.
	 */
	private static void dispatchAll(CometDErrorMessage errorMessage, String id, ServerSession ss,
			Session ls, String source) {
		broadcastCall(errorMessage, ss, ls, source);
		unsubscribeSession(id, source);
	}

	/**
	 * Uses onClear, whereas unsubscribeFrom uses onRemove; a null source or an unmatched prefix
	 * skips it.
	 */
	private static void unsubscribeSession(String id, String source) {
		if (source != null) {
			RestCallbacks rc = CallbackRegistry.getInstance().findByPrefix(source);
			if (rc != null) {
				rc.onClear(id);
			}
		}
	}
}
