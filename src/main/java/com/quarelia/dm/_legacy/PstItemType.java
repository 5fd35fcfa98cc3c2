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
	FOLDER_INFO;

	/** The name that fields of this item type are listed under. */
	public String getLabel() {
		return name();
	}
}
