package com.quarelia.entity;

/**
 * The kinds of item of a bean that an admin app search finds: an option, an item of a list, a section title or
 * a category name.
 */
public enum ItemType2 {
	OPTION,
	LIST_ITEM,
	SECTION_TITLE,
	CATEGORY_NAME;

	/** The line separator of the text that describes a search result. */
	public static String getSeparator() {
		return "\n";
	}
}
