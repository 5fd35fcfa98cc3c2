package com.quarelia.datamodel;

import java.util.List;

/**
 * One named value of a record that {@link NestedEntryWalker} fills with generated values: its generator and kind and,
 * for a nested object or list, the nested value with the path and key it is loaded under.
 */
public class TranslationEntry {

	public String name;

	public String key;

	public List<String> path;

	public EntryType type;

	public ValueGenerator generator;

	public Object nested;

	public boolean skipNested;

	public Object value;

	public void setValue(Object value) {
		this.value = value;
	}
}
