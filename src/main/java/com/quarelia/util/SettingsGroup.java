package com.quarelia.util;

public class SettingsGroup {

	final ObserverList primary;
	final ObserverList secondary;
	final ObserverList tertiary;
	final ObserverList quaternary;
	final ObserverList quinary;
	final ObserverList senary;
	final DrawRegion registry;

	SettingsGroup(DrawRegion registry, final String name, final LabelStyle style) {
		this.registry  = registry;
		this.primary    = registry.createLabel(name + suffixes[4], style);
		this.secondary  = registry.createLabel(name + suffixes[3], style);
		this.tertiary   = registry.createLabel(name + suffixes[0], style);
		this.quaternary = registry.createLabel(name + suffixes[2], style);
		this.quinary    = registry.createLabel(name + suffixes[1], style);
		this.senary     = registry.createLabel(name + suffixes[5], style);
	}

	private static final String[] suffixes;

	/**
	 * Decodes consecutive strings from data into out, starting at index count; every string after the
	 * first is preceded by a character giving its length.
	 *
	 * @return The index after the last string written
	 */
	private static int decodeStrings(String[] out, int count, String data, int length, int seed) {
		int pos = 0;
		if (data.isEmpty()) return count;
		while (true) {
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 61;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 118;
					break;
				default:
					mask = 62;
					break;
				}
				chars[i] = (char) (chars[i] ^ (seed ^ mask));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return count;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	static {
		final String[] temp = new String[6];
		final int count = decodeStrings(temp, 0, "", '\u0007', 60);
		decodeStrings(temp, count, "", '\u0006', 43);
		suffixes = temp;
	}
}
