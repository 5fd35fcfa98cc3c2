package com.quarelia;

/**
 * Markers that a change event carries to tell its listeners what it asks for:
 * an update of the values, a new layout or a refresh of the display.
 */
public final class EventFlags {

	public static final Object FLAG_UPDATE = new Object();
	public static final Object FLAG_LAYOUT = new Object();
	public static final Object FLAG_REFRESH = new Object();

	private EventFlags() {
	}
}
