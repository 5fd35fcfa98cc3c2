package com.quarelia.dm._legacy;

/**
 * What a loadable list loads its items for: the text (the account id) that AbstractLoadableListPanel sets before
 * it hands the data to the list's load.
 */
public class TextSource {

	/** The text that the items are loaded for. */
	public String text;

	/** The tag the source is known by: its text. */
	public String getTag() {
		return text;
	}
}
