package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.ValueUtils;

public class Registry2 {

	public static List<OptionEntry> getEntries() {
		return Collections.unmodifiableList(entries);
	}

	public static void register(OptionEntry entry) {
		entries.add(entry);
	}

	public static OptionEntry find(String key) {
		String[] strings = OptionEntry.getStrings();
		for (OptionEntry option : entries) {
			if (ValueUtils.equalIgnoreCase(option.getKey(), key))
				return option;
			if (strings == null)
				break;
		}
		return null;
	}

	private static final ArrayList<OptionEntry> entries = new ArrayList<OptionEntry>();
}
