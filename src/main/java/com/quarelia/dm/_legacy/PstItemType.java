package com.quarelia.dm._legacy;

/**
 * The kind of an item in a mail store file.
 */
public enum PstItemType {
	MESSAGE,
	CONTACT,
	CALENDAR,
	TASK,
	JOURNAL,
	RSS,
	FOLDER_INFO
}
