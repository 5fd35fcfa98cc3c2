/*
 * Gives a DefaultInstallationLoader subclass its search path and file pattern, both read from a
 * string table that the static initializer builds once when the class loads. The two overrides and
 * the name and content fields only index into that table, so they need it to hold at least four
 * entries.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.List;

public class FormatDescriptor extends DefaultInstallationLoader {
	private static final String name;
	private static final String content;
	private static final String[] strings;

	// Decodes the class's string constants, chunk by chunk.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = '\t';
		int position = -1;
		int key = 123;
		boolean lastPart = false;
		if (encoded.length() > 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 25;
						break;
					case 1:
						mask = 71;
						break;
					case 2:
						mask = 71;
						break;
					case 3:
						mask = 31;
						break;
					case 4:
						mask = 37;
						break;
					case 5:
						mask = 90;
						break;
					default:
						mask = 55;
						break;
				}
				// Each character is XORed with the key combined with a mask that repeats every
				// seven positions.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				// The character just after a chunk gives the length of the next chunk.
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// When the first part runs out, a second part is read with its own starting length and
			// key, and lastPart makes the loop stop after that part.
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = ')';
			position = -1;
			key = 122;
			lastPart = true;
		}
		strings = decoded;
		name = strings[3];
		content = strings[1];
	}
	
	/**
	 * Protected, so only subclasses or code in this package create instances.
	 */
	protected FormatDescriptor() {}
	
	@Override
	protected List<String> standardPaths() {
		return Arrays.asList(strings[0]);
	}

	@Override
	protected String filePattern() {
		return strings[2];
	}
}
