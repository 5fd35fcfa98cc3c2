/*
 * Base for handlers of mouse event sequences, with shared click, drag and move handler instances
 * and a debug logger. The static block fills messages from a packed string: the first segment is
 * 20 characters, each later one is preceded by a character giving its length, and every character
 * is XORed with 65 and a repeating seven-value key. log prints to stderr with a timestamp, but
 * only while debug logging is on.
 */
package com.quarelia;

import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

/**
 * Handles a series of MouseEvents.
 */
public abstract class MouseGestureHandler {

	private static final String[] messages = new String[3];
	static {
		// Messages are stored encoded, each segment preceded by its length.
		String packed = "";
		int[] key = {60, 104, 77, 116, 67, 90, 110};
		int count = 0;
		int segmentLength = 20;
		int start = 0;
		while (packed.length() > 0) {
			char[] chars = packed.substring(start, start + segmentLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= 65 ^ key[i % 7];
			}
			messages[count++] = new String(chars).intern();
			start += segmentLength;
			if (start >= packed.length()) {
				break;
			}
			segmentLength = packed.charAt(start);
			start++;
		}
	}

	/**
	 * Static initializers run in textual order, so messages is filled before these shared handlers
	 * are created.
	 */
	static final ClickHandler clickHandler = new ClickHandler();
	static final MouseDragHandler dragHandler = new MouseDragHandler();
	static final MoveHandler moveHandler = new MoveHandler();

	protected void logCreation() {
		log(messages[0] + getClass());
	}

	protected void reset() {
		log(messages[2] + getClass());
	}

	/**
	 * Starts handling a group of events.
	 */
	protected void handleEvents(MouseEvent[] events) {}

	protected abstract boolean handleEventList(List<MouseEvent> events);

	public static void log(String message) {
		// Read on every call, so toggling the option takes effect immediately.
		if (!AppOptions.current.debugLogging) {
			return;
		}
		System.err.println(new Date() + messages[1] + message);
	}
}
