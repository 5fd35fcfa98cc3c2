package com.quarelia.util;

import java.util.Date;

/**
 * What {@link SettingsModel#getStats()} tells of the stored entries: how many there are, and when the newest was written.
 */
public class ConnectionDetails {

	/** The number of entries. */
	public int counter;

	/** When the newest entry was last written, or null where there is none. */
	public Date timestamp;
}
