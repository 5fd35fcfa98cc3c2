package com.quarelia.util;

/**
 * What {@link SettingsModel#getStats()} tells of the stored entries: how many there are ({@link #counter}), and when
 * the newest was written ({@link #timestamp}, null where there is none).
 */
public class ConnectionDetails extends TimeStamped {
}
