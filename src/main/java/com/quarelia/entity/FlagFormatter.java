/*
 * Builds a text around a boolean by placing it between two fixed entries of messages. A static
 * block fills those entries at class load from packed text, using one fixed key and a mask that
 * cycles every seven chars.
 */
package com.quarelia.entity;

public class FlagFormatter {

	private static final String[] messages;

	/**
	 * Formats the flag between two fixed texts.
	 */
	public static String formatFlag(boolean value) {
		// The boolean is turned into "true" or "false" by string concatenation. For true the
		// result is messages[0] + "true" + messages[1].
		return messages[0] + value + messages[1];
	}

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int chunkLength = 25;
		int pos = 0;
		if (packed.length() != 0) while (true) {
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 6;
						break;
					case 1:
						mask = 96;
						break;
					case 2:
						mask = 34;
						break;
					case 3:
						mask = 107;
						break;
					case 4:
						mask = 9;
						break;
					case 5:
						mask = 118;
						break;
					default:
						mask = 105;
						break;
				}
				// The key is fixed at 106, unlike the two-part decoders in this package that
				// change the key for their second part.
				chars[index] = (char) (chars[index] ^ (106 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packed.length()) {
				break;
			}
			// Each following chunk is preceded by its length
			chunkLength = packed.charAt(pos);
			pos++;
		}
		messages = decoded;
	}
}
