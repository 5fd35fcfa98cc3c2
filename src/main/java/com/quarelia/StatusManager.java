package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's status line: the message of the work in progress that its status bars show ({@link StatusBar}), or
 * none when the program is ready (MergeTask ends its session with {@link #reset()}).
 */
public final class StatusManager {

	private static final StatusManager INSTANCE = new StatusManager();

	private final List<StatusBar> bars = new ArrayList<StatusBar>();
	private String message;

	private StatusManager() {
	}

	public static StatusManager get() {
		return INSTANCE;
	}

	/** Shows the message on the given status bar too, from now on. */
	public synchronized void addBar(StatusBar bar) {
		bars.add(bar);
		bar.setStatus(message);
	}

	/** The message shown, or null when the program is ready. */
	public synchronized String getMessage() {
		return message;
	}

	/** Shows the message of the work in progress. */
	public synchronized void show(String message) {
		this.message = message;
		for (StatusBar bar : bars) bar.setStatus(message);
	}

	/** Shows that the program is ready: no message. */
	public void reset() {
		show(null);
	}
}
