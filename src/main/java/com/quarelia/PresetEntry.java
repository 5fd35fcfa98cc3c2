package com.quarelia;

/**
 * A preset that a preset menu offers ({@link ServerMenuPopup}): the key that it is found by, the label that it is
 * shown under and its description, which names its icon.
 */
public class PresetEntry {

	/** The menu's table of names: its packed text is empty, so the table holds none. */
	private static final String[] names = new String[0];

	private final String key;
	private final String label;
	private final String description;

	public PresetEntry(String key, String label, String description) {
		this.key = key;
		this.label = label;
		this.description = description;
	}

	public static String[] getNames() {
		return names;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return label;
	}
}
