/*
 * Keeps one shared registry of report items, built once when the class loads. The constructor
 * passes itself to Registrar and AnalyticsMetricNames, which call register or registerWithOptions.
 * Each of those calls goes through addEntry, which stores the item in both an ordered list and a
 * map by key. Reads can return the list unmodifiable, filter it by provider, or look items up by
 * key.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.LocalizedException2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ItemRegistry {
	public static final ItemRegistry INSTANCE;

	private static final String[] strings;

	// decodes the string table, then creates the shared instance
	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		char segmentLength = '\u0010';
		int offset = -1;
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + segmentLength)
					.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 87;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 75;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 121;
					break;
				case 5:
					mask = 47;
					break;
				default:
					mask = 83;
					break;
				}
				chars[index] = (char) (chars[index] ^ (33 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < encoded.length()) {
				segmentLength = encoded.charAt(offset);
			} else {
				break;
			}
		}
		// The string table is assigned before INSTANCE is built, because registration during
		// construction can reach the duplicate-key message in addEntry.
		strings = decoded;
		INSTANCE = new ItemRegistry();
	}

	private ArrayList<ReportItem> entries = new ArrayList<ReportItem>();
	private HashMap<String, ReportItem> entriesByKey = new HashMap<String, ReportItem>();

	private ItemRegistry() {
		Registrar.registerItems(this);
		AnalyticsMetricNames.registerAll(this);
	}

	protected void register(ItemType provider, String key, String id, String name,
			String suffix, Class dataType) {
		addEntry(new ReportItem(provider, key, id, name, suffix, dataType));
	}

	protected void registerWithOptions(ItemType provider, String key, String id,
			String name, String suffix, Class dataType, ItemScope custom) {
		addEntry(new ReportItem(provider, key, id, name, suffix, dataType,
				custom));
	}

	private void addEntry(ReportItem item) {
		{
			// A key that is already present rejects the whole item, so keys stay unique and the
			// list and map hold the same items; for example, registering key "a" twice throws on
			// the second call.
			if (!(entriesByKey.get(item.key) == null)) {
				throw new LocalizedException2(strings[1] + item.key);
			}
		}
		entries.add(item);
		entriesByKey.put(item.key, item);
	}

	public List<ReportItem> getEntries() {
		return Collections.unmodifiableList(entries);
	}

	public List<ReportItem> getEntriesOfType(ItemType type) {
		ArrayList<ReportItem> items = new ArrayList<ReportItem>();
		for (ReportItem item : entries) {
			if (item.provider == type)
				items.add(item);
		}
		return items;
	}

	public ReportItem findEntry(String key) {
		return entriesByKey.get(key);
	}

	public String lookupValue(String key) {
		ReportItem item = entriesByKey.get(key);
		return item == null ? null : item.name;
	}

	/**
	 * Results follow the order of keys. An unknown key is skipped unless strict is set, in which
	 * case the first unknown key throws. A null array gives an empty list.
	 */
	public List<ReportItem> getEntriesForKeys(String[] keys, boolean strict) {
		ArrayList<ReportItem> items = new ArrayList<ReportItem>();
		if (keys != null) {
			for (String key : keys) {
				ReportItem item = findEntry(key);
				if (item != null) {
					items.add(item);
				} else if (strict) {
					throw new RuntimeException(strings[2] + key + strings[0]);
				}
			}
		}
		return items;
	}
}
