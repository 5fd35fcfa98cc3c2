package com.quarelia.queryapi;

import java.util.HashMap;
import java.util.Map;

class ParameterKey {

	final Object key;
	final Map<Grouping, Object> parameters;
	private static final String[] encodedStrings;
	
	static {
		String[] parts = new String[2];
		int p = 0;
		final String s = "";
		int strLen = s.length();
		int index = -1;
		char idStart = '\u0002';
		// decodes the string table
		if (strLen > 0) while (true) {
			++index;
			final char[] varId = s.substring(index, index + idStart).toCharArray();
			int k = 68;
			int fChars = 0;
			do {
				varId[fChars] = (char) (varId[fChars]
						^ (k ^ (fChars % 7 != 0 ? (fChars % 7 != 1 ? (fChars % 7 != 2 ? (fChars % 7 != 3
								? (fChars % 7 != 4 ? (fChars % 7 != 5 ? 40 : 11) : 36) : 67) : 18) : 71) : 61)));
				++fChars;
			} while (fChars < varId.length);
			parts[p++] = new String(varId).intern();
			index += idStart;
			if (index >= strLen) {
				break;
			}
			idStart = s.charAt(index);
		}
		encodedStrings = parts;
	}

	ParameterKey(Object key, Map<Grouping, Object> parameters) {
		this.key = key;
		this.parameters = new HashMap<Grouping, Object>(parameters);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParameterKey))
			return false;
		final ParameterKey that = (ParameterKey) other;
		return ((this.key == null) ? (that.key == null) : this.key.equals(that.key))
				&& this.parameters.equals(that.parameters);
	}

	@Override
	public int hashCode() {
		return (31 * ((this.key == null) ? 0 : this.key.hashCode()) + this.parameters.hashCode());
	}

	@Override
	public String toString() {
		return encodedStrings[1] + this.key + encodedStrings[0] + this.parameters + "";
	}
}
