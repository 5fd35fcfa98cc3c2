package com.quarelia.util;

/**
 * Helpers for a list of names written as one text, its items separated by commas.
 */
public class StringListUtil {

	private static final String SEPARATOR = ",";

	/**
	 * Splits a comma separated list into its items. Empty items are kept, so that a caller can reject them.
	 * @param text the list; may be null
	 * @param trim whether the white space around each item is removed
	 * @return the items, or null where text is null
	 */
	public static String[] splitList(final String text, final boolean trim) {
		if (text == null)
			return null;
		final String[] items = text.split(SEPARATOR, -1);
		if (trim) {
			for (int i = 0; i < items.length; i++)
				items[i] = items[i].trim();
		}
		return items;
	}

	/**
	 * The items of a comma separated list, to be walked in a for loop; none where the text is null or empty.
	 */
	public static Iterable<String> toIterable(final String text) {
		if (text == null || text.isEmpty())
			return java.util.Collections.emptyList();
		return java.util.Arrays.asList(splitList(text, true));
	}
}
