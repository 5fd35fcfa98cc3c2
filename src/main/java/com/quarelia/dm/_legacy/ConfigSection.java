package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A section of a config tree file, as {@link ConfigTreeParser} reads it: its key, its entries (a tag and its value)
 * in the order they appear, and the sections nested in it.
 */
public class ConfigSection {

	/** The section this one is nested in, or null for a top section. */
	public final ConfigSection parent;

	/** The key of the section. */
	public final String key;

	private final Map<String, String> entries = new LinkedHashMap<String, String>();

	private final List<ConfigSection> children = new ArrayList<ConfigSection>();

	public ConfigSection(final ConfigSection parent, final String key) {
		this.parent = parent;
		this.key = key;
	}

	/** Nests the section in this one. */
	public void addChild(final ConfigSection child) {
		children.add(child);
	}

	/** The sections nested in this one, in the order they appear. */
	public List<ConfigSection> getSubSections() {
		return children;
	}

	/** Adds an entry: the tag and its value. */
	public void addEntry(final String tag, final String value) {
		entries.put(tag, value);
	}

	/** The value of the entry with the tag, or null where the section has none. */
	public String getValueFor(final String tag) {
		return entries.get(tag);
	}

	/** The tags of the section's entries, in the order they appear (SelectionBuilder makes a column of each). */
	public Collection<String> getValues() {
		return entries.keySet();
	}
}
