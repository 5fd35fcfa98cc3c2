/*
 * Turns Avro boolean values into one of two strings from a table built once at class load, with
 * true taking entry 1 and false entry 0.
 */
package com.quarelia.datamodel;

import org.apache.avro.Schema;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

class BooleanStringField extends AvroFieldMapper<String> {

	BooleanStringField(FormatSettings formatSettings, Schema.Field field, Schema result, String fieldTitle) {
		super(formatSettings, field, result, DataType2.STRING, fieldTitle);
	}

	@Override
	public String convert(Object avroValue) {
		boolean b = ((Boolean)avroValue).booleanValue();
		return b? lookupStrings[1]:lookupStrings[0];
	}
	
	/**
	 * With firstLength 5 the first segment is five characters long, and each later segment's
	 * length is the single character just before it.
	 */
	private static final String[] lookupStrings = unpack("", 5, 122);

	// Splits a literal of length-prefixed segments and decodes each segment
	private static String[] unpack(String packed, int firstLength, int key) {
		// Only two slots exist, so the packed literal may hold at most two segments.
		String[] out = new String[2];
		int next = 0;
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return out;
		while (true) {
			out[next++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return out;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			// Each character is XORed with the same key and a mask that repeats every seven
			// positions, so position 7 reuses the mask of position 0.
			chars[index] ^= key ^ mask(index);
		}
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 114;
			case 1:
				return 12;
			case 2:
				return 88;
			case 3:
				return 104;
			case 4:
				return 51;
			case 5:
				return 1;
			default:
				return 85;
		}
	}
	
}
