package com.quarelia;

import java.util.Locale;
import java.util.Set;

/**
 * A field whose values may come from a fixed list, as a registry field ({@link RegistryItem}) offers them: its
 * description, that list, and the values that match a typed text. A table's field node ({@link ModelNode}) is one.
 */
public interface LinkedVisualNode {

	/** The description of the field: whether its values come from a fixed list ({@link Row2#isEnumerated()}). */
	Row2 getDescriptor();

	/** The fixed values of the field. */
	ValueEnumeration getEnumeration();

	/** Adds to the set the texts of the field's fixed values that hold the text, ignoring case. */
	default void collectMatches(String text, Set set) {
		final String part = text == null ? "" : text.toLowerCase(Locale.ROOT);
		for (String value : getEnumeration().getValues()) {
			if (value != null && value.toLowerCase(Locale.ROOT).contains(part)) {
				set.add(value);
			}
		}
	}
}
