package com.quarelia.dm._legacy;

/**
 * What a loadable list loads its items for: the source (the account id) that AbstractLoadableListPanel sets before
 * it hands the data to the list's load.
 */
public class TextSource {

	/** The source that the items are loaded for (the account id). */
	public String source;

	/** The tag the source is known by: its source. */
	public String getTag() {
		return source;
	}
}
