package com.quarelia.entity;

import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.Entry2;

/**
 * The text that the query API adds to the message of an unexpected failure: what the handling thread was doing
 * (its diagnostic context, such as the request's configuration).
 */
final class SmallSizeListener {

	private SmallSizeListener() {
	}

	/** The diagnostic context of the current thread, one entry a line. */
	static String describe() {
		final StringBuilder sb = new StringBuilder();
		for (final Entry2 entry : DiagnosticContext.entriesOf(Thread.currentThread())) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(entry.describe());
		}
		return sb.toString();
	}

	/** The context that the program reports where a thread has none of its own. */
	static String describeDefault() {
		final String context = DiagnosticContext.getDefaultContext();
		return context == null ? "" : context;
	}

	/** A message, after the name of its source where one is given. */
	static String describeWithMessage(Object source, String message) {
		return source == null ? message : source + ": " + message;
	}
}
