package com.quarelia;

/**
 * A preset as the registry of presets ({@link Registry2}) holds it: found there by its key.
 */
public class OptionEntry extends PresetEntry {

	/** The registry's table of strings: its packed text is empty, so the table holds none. */
	private static final String[] strings = new String[0];

	public OptionEntry(String key, String label, String description) {
		super(key, label, description);
	}

	public static String[] getStrings() {
		return strings;
	}
}
