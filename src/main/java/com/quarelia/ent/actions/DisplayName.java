package com.quarelia.ent.actions;

import com.quarelia.util.res.Resource;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The timestamp that a {@link CreateTimestamp} action hands to each of its timestamp actions: the time it was
 * taken as text, which the copies that the actions make are named after, and the resource that the last copy
 * made, which the actions that link to it read.
 */
public class DisplayName {

	/** The form of the timestamp; it may stand in a file name. */
	public static final String PATTERN = "yyyy-MM-dd_HH-mm-ss";

	/** The time that the timestamp was taken, as text. */
	public final String text;

	/** The name that the copies take: the timestamp text. */
	public final String displayName;

	/** The copy that the last timestamp action made, or null before one is made. */
	public Resource result;

	/**
	 * Takes the timestamp now.
	 */
	public DisplayName() {
		this(new Date());
	}

	public DisplayName(Date time) {
		text = new SimpleDateFormat(PATTERN).format(time);
		displayName = text;
	}
}
