package com.quarelia.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.UUID;

/**
 * Reads the values that the runtime diagnostics keep as texts: ids, whole numbers and addresses. A text that does not
 * read gives null.
 */
public final class TaskTimeouts {

	private TaskTimeouts() {
	}

	/** The id that the text writes in the usual 36-character form, or null. */
	public static UniqueId parseUuid(final String text) {
		try {
			final UUID uuid = UUID.fromString(text.trim());
			return new UniqueId(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
		} catch (final IllegalArgumentException e) {
			return null;
		}
	}

	/** The whole number that the text writes, or null. */
	public static Integer parseInteger(final String text) {
		try {
			return Integer.valueOf(text.trim());
		} catch (final NumberFormatException e) {
			return null;
		}
	}

	/** The address that the text writes (as the diagnostics store it: its numeric form), or null. */
	public static InetAddress parseAddress(final String text) {
		try {
			return InetAddress.getByName(text.trim());
		} catch (final UnknownHostException | SecurityException e) {
			return null;
		}
	}

	/**
	 * How far the diagnostics' check time lies between their start time and their last time, in parts of the scale
	 * (100: per cent), kept within 0 and the scale; 0 where the span is empty.
	 */
	public static long checkLimit(final RuntimeDiagnostics diagnostics, final int scale) {
		final long span = diagnostics.lastTime - diagnostics.startTime;
		if (span <= 0) {
			return 0;
		}
		final long passed = Math.max(0, Math.min(span, diagnostics.checkTime - diagnostics.startTime));
		return passed * scale / span;
	}

	/**
	 * The task as run by a worker: on a thread of its own, waited for at most the given time; a task still running
	 * then goes on alone.
	 */
	static Runnable withTimeout(final ScheduledTask task, final int timeoutMillis) {
		return () -> {
			final Thread thread = new Thread(task, "scheduled task");
			thread.setDaemon(true);
			thread.start();
			try {
				thread.join(timeoutMillis);
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		};
	}
}
