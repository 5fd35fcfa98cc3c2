/*
 * Route options that report paid-only access, with a name and description taken from a string
 * table built once in the static initializer.
 */
package com.quarelia.entity;

class PaidFeatureInfo implements RouteOptions {
	
	private static final String[] strings;
	
	@Override
	public AccessLevel getSettings() {
		return AccessLevel.PAID_ONLY;
	}
	@Override
	public String getName3() {
		return strings[1];
	}
	@Override
	public String getDescription() {
		return strings[0];
	}
	
	static {
		// Decodes the string table
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// Length of the first chunk; each later chunk's length is read from the single character
		// just after the previous chunk.
		char partLength = '6';
		int offset = -1;
		if (encodedLength > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 4;
						break;
					case 1:
						mask = 127;
						break;
					case 2:
						mask = 105;
						break;
					case 3:
						mask = 4;
						break;
					case 4:
						mask = 47;
						break;
					case 5:
						mask = 43;
						break;
					default:
						mask = 41;
						break;
				}
				// Each character is XORed with 62 combined with one of seven masks, chosen by its
				// position within the chunk.
				chars[index] = (char) (chars[index] ^ (62 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
