/*
 * Item2 whose label is the public prefix plus a decoded constant and whose action is built from
 * another decoded constant through resolve. It never supplies a payload. It also holds a static
 * int array that class initialisation sets to null.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.Item2;
import com.quarelia.FunctionResultAction;
import com.quarelia.LlmPayloadAction;

public class Item2Impl implements Item2 {
	private static final String[] strings;

	public String prefix;

	@Override
	public String getLabel() {
		// A null prefix appears in the label as the text null.
		return prefix + strings[0];
	}

	@Override
	public FunctionResultAction createAction(String jsonId, String operationId) {
		return FunctionResultAction.create(jsonId, operationId, resolve(strings[1]));
	}

	@Override
	public LlmPayloadAction getPayload() {
		return null;
	}

	/**
	 * Shared by every instance; setFlags stores the caller's array reference as is, so later
	 * changes to that array show through getFlags.
	 */
	private static int[] flags;

	public static void setFlags(int[] flags) {
		Item2Impl.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}

	// decodes the string constants of this class
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0017';
		int offset = -1;
		setFlags((int[]) null);

		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			// a chunk of at most one character is decoded before its length is checked
			boolean first = chars.length <= 1;
			while (first || pos < chars.length) {
				first = false;
				int key;
				switch (pos % 7) {
					case 0:
						key = 52;
						break;
					case 1:
						key = 39;
						break;
					case 2:
						key = 9;
						break;
					case 3:
						key = 60;
						break;
					case 4:
						key = 100;
						break;
					case 5:
						key = 118;
						break;
					default:
						key = 79;
						break;
				}
				// Same per-character scheme as the other classes: a fixed value combined with one
				// of seven keys chosen by position.
				chars[pos] = (char) (chars[pos] ^ (6 ^ key));
				pos++;
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}

		strings = decoded;
	}
}
