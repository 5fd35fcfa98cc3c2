package com.quarelia.pub;

import com.quarelia.util.FormatSettings;

import java.util.TimeZone;

/**
 * What the file security dialog needs to know of a main window: the format settings of its document, and the time
 * zone ({@link #owner}) in which the document's dates, such as its expiry, are given.
 */
public class WindowInfo {

	/** The time zone of the window's document. */
	public final TimeZone owner;

	/** The format settings of the window's document. */
	public final FormatSettings settings;

	public WindowInfo(final FormatSettings settings) {
		this.settings = settings;
		this.owner = settings.timeZone;
	}
}
