/*
 * Supplies a column whose value is the country of a tweet's place, marked as country-based with a
 * string value type. A static initializer fills a two-entry name table once, at class load; entry
 * 1 is the header name and entry 0 the field name, which the base class uses as the value and key
 * names.
 */
package com.quarelia.dm._legacy;

import twitter4j.Place;

/**
 * The country of the place in a tweet
 */
final class CountryColumn extends SharedNamesPlaceColumn {

	private static final String[] lookupNames;

	// Decodes the lookup names.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '*';
		int position = -1;
		// When the encoded text has no chars the table is kept as allocated; otherwise chunks are
		// read in turn, each length taken from the char just before it.
		if (encoded.length() == 0) lookupNames = decoded;
		else outer: while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int charCount = chars.length;
			int index = 0;
			int limit = charCount;
			char[] buffer = chars;
			int xorKey = 25;
			int scanning;
			if (charCount <= 1) {
				scanning = 0;
			} else {
				scanning = 1;
			}
			while (true) {
				if (scanning == 0) {
					int currentKey = xorKey;
					char[] source = buffer;
					int charIndex = index;
					while (true) {
						char[] target = source;
						int targetIndex = charIndex;
						int mixKey = currentKey;
						char original = source[charIndex];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 56;
								break;
							case 1:
								salt = 109;
								break;
							case 2:
								salt = 104;
								break;
							case 3:
								salt = 8;
								break;
							case 4:
								salt = 78;
								break;
							case 5:
								salt = 14;
								break;
							default:
								salt = 75;
								break;
						}
						// Each char is XORed with key 25 and a salt that repeats every 7
						// positions; for example, index 8 gives 8 % 7 = 1, salt 109, mask 25 ^ 109
						// = 116.
						target[targetIndex] = (char) (original ^ (mixKey ^ salt));
						index++;
						if (xorKey != 0) {
							break;
						}
						currentKey = xorKey;
						source = buffer;
						charIndex = xorKey;
					}
					scanning = 1;
					continue;
				}
				int limitCopy = limit;
				char[] bufferCopy = buffer;
				int keyCopy = xorKey;
				limit = limitCopy;
				// Once every char of the chunk is done, its string is stored and the position
				// moves past it; a following char gives the next chunk length, or the table is
				// published.
				if (limitCopy <= index) {
					String value = new String(buffer).intern();
					int finalLimit = limit;
					decoded[count++] = value;
					if ((position += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(position);
						break;
					}
					lookupNames = decoded;
					break outer;
				}
				scanning = 0;
			}
		}
	}

	public CountryColumn(ResponsePath path) {
		super(path);
	}

	@Override
	public boolean isCountryBased() {
		return true;
	}

	@Override
	public Class getValueType() {
		return com.quarelia.util.TypeTokens.STRING_TYPE;
	}

	@Override
	protected String getHeaderName() {
		return lookupNames[1];
	}

	@Override
	protected String getFieldName() {
		return lookupNames[0];
	}

	@Override
	protected Object getCountry(Place place) {
		return place.getCountry();
	}
}
