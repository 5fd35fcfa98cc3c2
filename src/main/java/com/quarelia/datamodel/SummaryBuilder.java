/*
 * Gathers key/value entries and, on emit, shows one notice that joins the provider's key text with
 * a listing of the entries. Each listing line pads its key to a fixed width before the value. Only
 * the first ten entries are listed, followed by a note of how many were left out. Separators and
 * labels come from a string table loaded once when the class is initialised.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.StringArrayHolder;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Pair3;
import com.quarelia.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SummaryBuilder {

	private static final int MAX_ENTRIES = 10;
	private static final int KEY_WIDTH = 20;
	private ValueSource5 provider;
	private final List<Pair3<String, String>> entries = new ArrayList<>();
	private static final String[] STRINGS = loadStrings();

	public SummaryBuilder(ValueSource5 provider) {
		this.provider = provider;
	}

	public void addEntry(final Label key, final String value) {
		// A null label falls back to a fixed placeholder from the string table.
		final String keyString = key == null ? STRINGS[1] : key.toString();
		entries.add(new Pair3<String, String>(keyString, value));
	}
	

	private String buildSummary() {
		String batchError = entries.stream()
			.map((e)-> {
				String keyText = TextUtils.padRight(e.first, ' ', KEY_WIDTH);
				String valueText = e.second;
				return keyText + STRINGS[0] + valueText;

			})
			.limit(MAX_ENTRIES)
			.collect(Collectors.joining(STRINGS[3]));

		// Example: with 13 entries, the first 10 are listed and the overflow count 3 is appended.
		if (entries.size() > MAX_ENTRIES) {
			batchError += STRINGS[2] + (entries.size() - MAX_ENTRIES) + STRINGS[6];
		}

		// With no entries, the joined text is empty and null is returned, so emit leaves this part
		// out.
		return batchError.length() == 0 ? null : STRINGS[4] + batchError;
	}



	/**
	 * Show dialog
	 */
	public void emit() {
		final List<String> messages = new ArrayList<>();
		final int[] buffer = IntArrayHolder.get();

		final String summary = provider.getKey();
		if (summary != null) {
			messages.add(summary);
		}
		final String userSummary = buildSummary();
		if (userSummary != null) {
			messages.add(userSummary);
		}
		// No dialog is shown when both the provider text and the summary are null.
		if (messages.size() > 0) {
			MessageDialogs.showNotice("", String.join(STRINGS[5], messages));
		}
		if (buffer != null) {
			StringArrayHolder.set(new String[5]);
		}
	}

	/**
	 * Decodes the packed strings: each segment is preceded by its length and XOR-ed with a mask and a seven-value key.
	 */
	private static String[] loadStrings() {
		String[] strings = new String[7];
		int count = 0;
		int[] key = {8, 15, 40, 109, 81, 105, 36};
		String packed = "";
		int segmentLength = 2;
		int mask = 43;
		boolean lastPart = false;
		int pos = -1;
		if (packed.length() == 0) return strings; else while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (mask ^ key[j % 7]));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packed.length()) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				return strings;
			}
			// second packed string
			packed = "";
			segmentLength = 2;
			mask = 88;
			pos = -1;
			lastPart = true;
		}
	}
}
