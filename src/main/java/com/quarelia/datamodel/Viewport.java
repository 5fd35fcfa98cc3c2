/*
 * Holds an immutable rectangle made of a double position, an integer width and height, and a
 * label; toString joins these values with separators from a string table decoded once when the
 * class loads.
 */
package com.quarelia.datamodel;

public class Viewport {

	public final double x, y;

	public final int width;

	public final int height;

	public final String label;

	private static final String[] strings;

	public Viewport(final double x, final double y, final int width, final int height, final String label) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.label = label;
	}

	@Override
	public String toString() {
		// The output order is x, y, height, then width, and the label is not included.
		return strings[2] + this.x + strings[1] + this.y + strings[0] + this.height + strings[3] + this.width + "";
	}

	// Decodes the string table used by toString; the second encoded block uses its own key.
	static {
		final String[] decoded = new String[4];
		int count = 0;
		String s = "";
		int key = 78;
		int length = s.length();
		char chunkLength = '\u0014';
		int pos = -1;
		boolean last = false;
		// Each pass reads a chunk whose length is set by the character just before it, XORs each
		// character with the key mixed with one of seven constants chosen by index mod 7, and
		// interns the result.
		if (s.length() > 0) while (true) {
			pos++;
			final char[] chars = s.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				switch (i % 7) {
				case 0:
					chars[i] = (char) (chars[i] ^ (key ^ 0x6));
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ (key ^ 0x10));
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ (key ^ 0x71));
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ (key ^ 0x20));
					break;
				case 4:
					chars[i] = (char) (chars[i] ^ (key ^ 0x70));
					break;
				case 5:
					chars[i] = (char) (chars[i] ^ (key ^ 0x3B));
					break;
				default:
					chars[i] = (char) (chars[i] ^ (key ^ 0x14));
					break;
				}
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = s.charAt(pos);
				continue;
			}
			// When the first block ends, this switches once to a second block with its own key and
			// first chunk length, then stops at that block's end.
			if (last)
				break;
			last = true;
			s = "";
			length = s.length();
			chunkLength = '\u0018';
			pos = -1;
			key = 7;
		}
		strings = decoded;
	}

}
