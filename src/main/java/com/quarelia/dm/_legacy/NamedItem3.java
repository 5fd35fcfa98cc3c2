package com.quarelia.dm._legacy;

import java.awt.Color;

/**
 * An item of a catalogue of report columns ({@link ReportItem}, listed by {@link ItemRegistry}): beside what a list
 * shows of it ({@link com.quarelia.DisplayItem}), the address of its description, the colour of its text and its place
 * among the defaults. The name NamedItem stands for two other classes in the tree
 * (com.quarelia.NamedItem, dm._legacy.NamedItem); NamedItem2 is taken as well.
 */
public interface NamedItem3 {

	/** The address of the item's description. */
	String getLookupUrl();

	/** The colour of the item's text, or null for the list's own. */
	Color getTextColor();

	/** The item's place among the default items, or -1 where it is none of them. */
	int getDefaultIndex();
}
