/*
 * Holds text-formatting options and decorates strings by wrapping them between two affixes.
 * Decoration is skipped when the decorator is inactive, when there is no filter, or when the
 * subject is found in the filter. The static helpers apply the same rule without needing an
 * instance. Of the option fields, only active, appendSuffix and filter are read in this class.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;

public class TextDecorator {

	public final FormatSettings provider;
	public DataTable2 filter = null;
	public boolean enabled = true;
	public boolean forceWrap = false;
	public boolean caseSensitive = true;
	public int maxLength = Integer.MAX_VALUE;
	public int depth = 3;
	/**
	 * Starts as false, so decorate and decorateSafe return their input unchanged until this is
	 * set.
	 */
	public boolean active = false;
	public boolean verbose = false;
	public boolean visible = true;
	public boolean appendSuffix = false;
	public boolean skipEmpty = false;

	/**
	 * Holds the prefix at index 0 and the suffix at index 1; wrap reads both.
	 */
	static final String[] affixes;

	// decode the packed affix strings
	static {
		String[] values = new String[2];
		int index = 0;
		String data = "";
		int length = "".length();
		int current = '!';
		int cursor = -1;
		int mask = 69;

		// The decoding uses length-prefixed segments as in the other classes, with mask 69 and a
		// key that cycles on position % 7.
		if (length != 0) while (true) {
			cursor++;
			char[] buffer = data.substring(cursor, cursor + current).toCharArray();
			int position = 0;

			do {
				buffer[position] ^= mask ^ ((position % 7) == 0 ? 28
						: ((position % 7) == 1 ? 69
								: ((position % 7) == 2 ? 99 : ((position % 7) == 3 ? 79 : ((position % 7) == 4 ? 47
										: ((position % 7) == 5) ? 125 : 64)))));
				position++;
			} while (position < buffer.length);

			values[index++] = new String(buffer).intern();

			// Stops when cursor reaches the end of the data. Otherwise the char at cursor gives
			// the length of the next segment.
			if (!((cursor = cursor + current) < length))
				break;

			current = data.charAt(cursor);
		}

		affixes = values;
	}

	/**
	 * Delegates with enabled set to true, forceWrap set to false and maxLength set to
	 * Integer.MAX_VALUE.
	 */
	public TextDecorator(FormatSettings provider, DataTable2 filter) {
		this(provider, filter, true, false, Integer.MAX_VALUE);
	}

	public TextDecorator(FormatSettings provider, DataTable2 filter, boolean enabled, boolean forceWrap, int maxLength) {
		this.provider = provider;
		this.enabled = enabled;
		this.forceWrap = forceWrap;
		this.maxLength = maxLength;
		this.filter = filter;
	}

	public String decorate(String text, String subject) {
		if (!active) {
			return text;
		}
		return decorateWith(filter, appendSuffix, text, subject);
	}

	public static String decorateWith(DataTable2 filter, boolean appendSuffix, String text, String subject) {
		if (filter == null)
			return text;
		// If indexOf returns 2, for example, the subject is present and text is returned as it is.
		// If indexOf returns -1, the text is wrapped.
		boolean check = filter.indexOf(subject) >= 0;
		if (check)
			return text;
		return wrap(text);
	}

	public String decorateSafe(String subject) {
		if (!active) {
			return subject;
		}
		return decorateFor(filter, appendSuffix, subject);
	}

	public static String decorateFor(DataTable2 filter, boolean appendSuffix, String subject) {
		// Uses the subject both as the text to wrap and as the key to look up.
		return decorateWith(filter, appendSuffix, subject, subject);
	}

	/**
	 * Wraps the text only when both active and appendSuffix are set. It tests
	 * node.isEmptyIn(filter) instead of searching the filter for a subject.
	 */
	public String decorateNode(SelectionTreeNode node, String result) {
		if (!active || !appendSuffix)
			;
		else {
			DataTable2 filter = this.filter;
			if (filter == null)
				return result;
			boolean check = node.isEmptyIn(filter);
			if (check)
				return result;
			return wrap(result);
		}
		return result;
	}

	public static String wrap(String s) {
		String[] parts = affixes;
		// For a text s the result is affixes[0] followed by s followed by affixes[1].
		return (parts[0] + s) + parts[1];
	}

	public static TextDecorator createDefault() {
		return new TextDecorator(FormatSettings.current(), null);
	}

	/**
	 * Builds the same default as createDefault: current format settings and no filter.
	 */
	public static TextDecorator createDefaultOptions() {
		return new TextDecorator(FormatSettings.current(), null);
	}
}
