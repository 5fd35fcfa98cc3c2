/*
 * A parameter editor that offers three fixed string items from its label table, listed in the
 * order 0, 2, 1, and types every item as String.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ParameterEditor;
import com.quarelia.SortedValueSource;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.List;

class StringFieldProvider extends ParameterEditor<String> {

	public StringFieldProvider(SortedValueSource vf, FormatSettings settings) {
		super(vf, settings);
	}
	
	@Override
	protected List<String> getItems() {
		// A new list is built on each call, so a caller can change it without affecting later
		// calls.
		List<String> out = new ArrayList<String>();
		out.add(labels[0]);
		out.add(labels[2]);
		out.add(labels[1]);
		return out;
	}

	@Override
	protected Class resolveValueClass(String item) {
		// The item is ignored, and every item resolves to TypeTokens.STRING.
		return TypeTokens.STRING;
	}

	private static final String[] labels;

	// decode the label table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 12;
		int pos = -1;
		// The first segment length is 12, and characters are XORed with 104 ^ mask, where the mask
		// cycles by position modulo 7; each later length is read from the character after the
		// previous segment.
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 86;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 95;
					break;
				}
				chars[j] = (char) (chars[j] ^ (104 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= packedLength)
				break;
			segmentLength = packed.charAt(pos);
		}
		labels = decoded;
	}
	
}
