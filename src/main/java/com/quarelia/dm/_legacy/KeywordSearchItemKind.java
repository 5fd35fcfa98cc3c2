/*
 * Provides the single keyword-search item kind. It takes its name from a static string table and
 * its description from that table through Messages, and it builds new KeywordSearch settings and
 * KeywordSearchContext objects on request. The static block fills the table before it creates
 * INSTANCE.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.util.Messages;

public class KeywordSearchItemKind extends ToggleableItemKind<KeywordSearchItemKind, KeywordSearch, KeywordSearchContext> {

	@Override
	public String getName() {
		// The name is used as stored, not passed through Messages.get as the description is.
		return strings[1];
	}

	@Override
	public KeywordSearch createSettings() {
		return new KeywordSearch();
	}

	@Override
	public KeywordSearchContext createContext(Callback4 activityLogCallback) {
		// The callback is passed straight into the new context.
		return new KeywordSearchContext(activityLogCallback);
	}

	/**
	 * A private constructor to prevent anyone from creating a new instance of this ItemKind.
	 * Use .INSTANCE instead
	 */
	private KeywordSearchItemKind() {
	}
	
	/**
	 * A singleton instance of this ItemKind.
	 */
	public static final KeywordSearchItemKind INSTANCE;

	@Override
	public String getDescription() {
		return Messages.get(strings[0]);
	}
	
	private final static String[] strings;
	
	// Decode the string table from its length-prefixed, XOR-masked chunks
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '+';
		// Starts at -1 because each pass increments it first, which steps past the length
		// character in front of a chunk.
		int offset = -1;
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 54;
						break;
					case 1:
						mask = 102;
						break;
					case 2:
						mask = 25;
						break;
					case 3:
						mask = 44;
						break;
					case 4:
						mask = 93;
						break;
					case 5:
						mask = 115;
						break;
					default:
						mask = 13;
						break;
				}
				// Each character is XORed with 28 XOR a mask that depends on its position modulo
				// 7.
				chars[pos] = (char) (chars[pos] ^ (28 ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
		// INSTANCE is created last so that getName and getDescription see the filled table.
		INSTANCE = new KeywordSearchItemKind();
	}
}
