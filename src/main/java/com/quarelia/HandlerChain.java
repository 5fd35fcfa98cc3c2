/*
 * Runs a fixed list of request limiters through one lifecycle phase per public method. Each method
 * reads a Settings2 flag once before its loop and, depending on it, stops after the first handler.
 * runWithFallback adds failure handling: when a handler throws and a request context is present,
 * every handler is cleaned up, and then the original exception is rethrown.
 */
package com.quarelia;

import java.util.List;

import javax.servlet.http.HttpSession;

@DependsOn({Identity.class, SessionContext.class})
public class HandlerChain {

	private static final String logName = decodeLogName();

	// Order matters: SessionRateLimiter runs before PstSourceConfig in every loop, and List.of
	// makes the list unmodifiable.
	private static final List<RequestLimiter> handlers = List.of(
			new SessionRateLimiter(), new PstSourceConfig()
			);

	public static void runStartup(final List<Identity> sessions, final ServerRequest<?> request, final HttpSession session)  throws com.quarelia.util.HandlerException {
		// When isDisabled is true, only the first handler's start runs.
		boolean enabled = Settings2.isDisabled();
		for (final RequestLimiter handler : handlers) {
			handler.start(sessions, request, session);
			if (enabled) break;
		}
	}

	public static void runWithSettings(final List<Identity> sessions, final ServerRequest<?> request, final HttpSession session, final RequestContext request2) throws com.quarelia.util.HandlerException {
		runWithFallback(handlers, sessions, request, session, request2);
	}

	static void runWithFallback(final List<RequestLimiter> handlers, final List<Identity> sessions, final ServerRequest<?> request, final HttpSession session, final RequestContext request2) throws com.quarelia.util.HandlerException {
		// Captured once so that the cleanup loop stops at the same point as the handle loop.
		boolean disabled = Settings2.isDisabled();
		try {
			for (final RequestLimiter handler : handlers) {
				handler.handle(sessions, request, session);
				if (disabled) break;
			}
		} catch (com.quarelia.util.HandlerException e) {
			if (request2 != null) {
				for (final RequestLimiter handler : handlers) {
					try {
						handler.cleanup(sessions, request, session, request2);
					} catch (RuntimeException ce) {
						// A runtime failure in one cleanup is only logged, so later handlers are
						// still cleaned up and the original exception still propagates.
						ServerLog.logger.warn(logName, ce);
					}
					if (disabled) break;
				}
			}
			throw e;
		}
		// Reached only when no handler threw; without a bean registry instance, the enabled
		// setting becomes the inverse of the flag read at entry.
		final boolean ok = com.quarelia.bean.Bean.getRegistryInstance()!=null;
		if (ok==false) Settings2.setEnabled(!disabled);
	}

	public static void runInOrder(final List<Identity> sessions, final ServerRequest<?> request, final HttpSession session, final RequestContext request2) throws com.quarelia.util.HandlerException {
		boolean error = Settings2.isEnabled();
		for (final RequestLimiter handler : handlers) {
			handler.handleWithContext(sessions, request, session, request2);
			if (error==false) break;
		}
	}

	public static void runAfter(final List<Identity> sessions, final ServerRequest<?> request, final HttpSession session, final RequestContext request2) throws com.quarelia.util.HandlerException {
		boolean enabled = Settings2.isDisabled();
		for (final RequestLimiter handler : handlers) {
			handler.cleanup(sessions, request, session, request2);
			if (enabled) break;
		}
	}

	public static void runReverse(final List<Identity> sessions, final ServerRequest<?> request, final HttpSession session, final RequestContext request2) throws com.quarelia.util.HandlerException {
		boolean error = Settings2.isEnabled();
		for (final RequestLimiter handler : handlers) {
			handler.startWithContext(sessions, request, session, request2);
			if (error==false) break;
		}
	}

	// The log message is stored XOR-encoded.
	private static String decodeLogName() {
		// Each char is XORed with 10 combined with one of seven constants chosen by i%7, so index
		// 8 reuses the key of index 1.
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			final int k = 10 ^ (i%7 == 0 ? 61 : i%7 == 1 ? 111 : i%7 == 2 ? 107 : i%7 == 3 ? 7 : i%7 == 4 ? 80 : i%7 == 5 ? 73 : 94);
			chars[i] = (char) (chars[i] ^ k);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
