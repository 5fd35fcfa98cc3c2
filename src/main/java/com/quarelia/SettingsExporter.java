/*
 * Exposes settings under a title from a static string table and turns them into a BinaryWritable
 * of key-to-text pairs. build walks getKeys, looks up each value and writes its String.valueOf
 * form, skipping keys whose value is null.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.BinaryWritable;

public class SettingsExporter extends TitledSettings {
	private static final String[] strings;
	// Decodes the string table
	static {
		String[] decoded = new String[2];
		int decodedIndex = 0;
		String text = "";
		int textLength = text.length();
		// Eleven is the length of the first segment; later lengths come from the character after
		// each segment.
		int cycleLength = 11;
		int cycleIndex = -1;
		if (textLength == 0) {
			strings = decoded;
			// configKey is assigned in both branches so the final field is set whatever the table
			// holds.
			configKey = strings[1];
		} else
		label10: while (true) {
			++cycleIndex;
			char[] chars = text.substring(cycleIndex, cycleIndex + cycleLength).toCharArray();
			int charCount = chars.length;
			int i = 0;
			int currentLength = charCount;
			char[] currentChars = chars;
			int key = 114;
			boolean moreChars;
			if (charCount <= 1) {
				moreChars = true;
			} else {
				moreChars = false;
			}
			while (true) {
				if (moreChars) {
					int charIndex = i;
					while (true) {
						char value = currentChars[charIndex];
						int maskChar;
						// The mask for each character depends on its position modulo 7 and is
						// combined with the key before the XOR.
						switch (i % 7) {
							case 0:
								maskChar = 50;
								break;
							case 1:
								maskChar = 97;
								break;
							case 2:
								maskChar = 39;
								break;
							case 3:
								maskChar = 11;
								break;
							case 4:
								maskChar = 19;
								break;
							case 5:
								maskChar = 58;
								break;
							default:
								maskChar = 54;
						}
						currentChars[charIndex] = (char) (value ^ (key ^ maskChar));
						++i;
						if (key != 0) {
							break;
						}
						charIndex = key;
					}
					moreChars = false;
					continue;
				}
				if (currentLength <= i) {
					String newString = new String(currentChars).intern();
					decoded[decodedIndex++] = newString;
					if ((cycleIndex += cycleLength) < textLength) {
						cycleLength = text.charAt(cycleIndex);
						break;
					}
					strings = decoded;
					configKey = strings[1];
					break label10;
				}
				moreChars = true;
			}
		}
	}
	private static final String configKey;

	@Override
	public String getTitle() {
		return strings[0];
	}

	public BinaryWritable build() {
		Bean[] traceStartA = TitledSettings.getBeans();
		BinaryWritable data = new BinaryWritable();
		for (String key : getKeys()) {
			String valueText;
			Object value = getValue(key);
			Bean[] traceStartB = traceStartA;
			// Null values are left out rather than written as text, so a key with no value does
			// not appear in the result.
			if (value != null) {
				valueText = String.valueOf(value);
				data.put(key, valueText);
			}
			if (traceStartB == null) {
				break;
			}
			traceStartA = traceStartB;
		}
		return data;
	}
}
