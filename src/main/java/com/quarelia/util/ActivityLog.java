package com.quarelia.util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A scope of the messages that the program shows: while the log is in the scope stack of {@link Logger2},
 * the messages are recorded in it instead of being shown. Closing the log leaves the scope.
 */
public class ActivityLog {

	private final List<CacheListener> entries = new ArrayList<CacheListener>();

	private final Thread thread = Thread.currentThread();

	private volatile boolean closed;

	/** The current value of the logs (the marker the beans check before their loops, as RuntimeFlags' marker); null unless set. */
	private static volatile String currentValue;

	public static String getCurrentValue() {
		return currentValue;
	}

	public static void setCurrentValue(final String value) {
		currentValue = value;
	}

	/**
	 * Answers the log of the scope that this thread most recently began, or null where none is open.
	 */
	public static ActivityLog current() {
		return Logger2.currentScope();
	}

	/**
	 * Records the messages.
	 */
	public void record(final CacheListener... messages) {
		synchronized (entries) {
			entries.addAll(Arrays.asList(messages));
		}
	}

	/**
	 * Records a message with no detail.
	 */
	public void record(final String summary) {
		record(new CacheListener(summary, null));
	}

	public void log(final String summary) {
		record(new CacheListener(summary, null, false));
	}

	public void logMessage(final String summary) {
		log(summary);
	}

	/**
	 * Answers the messages recorded so far.
	 */
	public List<CacheListener> getMessages() {
		synchronized (entries) {
			return new ArrayList<CacheListener>(entries);
		}
	}

	public List<CacheListener> entries() {
		return getMessages();
	}

	public CacheListener[] getEntries() {
		synchronized (entries) {
			return entries.toArray(new CacheListener[entries.size()]);
		}
	}

	/**
	 * Answers the messages recorded in this scope so far, one a line, or null where none was recorded.
	 */
	public String getCurrentScope() {
		final CacheListener[] messages = getEntries();
		if (messages.length == 0) {
			return null;
		}
		final StringBuilder text = new StringBuilder();
		for (final CacheListener message : messages) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(message);
		}
		return text.toString();
	}

	public boolean hasErrors() {
		synchronized (entries) {
			return !entries.isEmpty();
		}
	}

	/** The messages recorded in this scope as one error (as {@link #getCurrentScope()} joins them); null where none. */
	public ContextualException getResult() {
		return hasErrors() ? new ContextualException(getCurrentScope()) : null;
	}

	/**
	 * Answers the thread that opened this scope.
	 */
	public Thread getThread() {
		return thread;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Leaves the scope: later messages are shown, or recorded in an outer scope.
	 */
	public void close() {
		if (!closed) {
			closed = true;
			Logger2.popScope(this);
		}
	}

	public void end() {
		close();
	}

	/**
	 * Records the message and leaves the scope.
	 */
	public void end(final String summary) {
		record(summary);
		close();
	}

	public void finish() {
		close();
	}

	/**
	 * Leaves the scope, and shows the messages recorded in it over the component.
	 */
	public void finish(final Component parent) {
		close();
		final CacheListener[] messages = getEntries();
		if (messages.length > 0) {
			Logger2.showMessages(parent, messages);
		}
	}

	/**
	 * Records the message and leaves the scope.
	 */
	public void finish(final String summary) {
		end(summary);
	}

	public void stop() {
		close();
	}

	public void release() {
		close();
	}

	public void pop() {
		close();
	}

	public void popScope() {
		close();
	}
}
