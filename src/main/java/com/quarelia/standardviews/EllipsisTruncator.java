/*
 * Shortens text in place by writing one ellipsis character at the start, middle or end of a
 * StringBuilder. Each further call removes one more character next to that ellipsis. truncate
 * picks the index from the chosen position and replaceWithEllipsis makes the edit, while toString
 * builds a label from strings filled once in the static initializer.
 */
package com.quarelia.standardviews;

public class EllipsisTruncator extends RewriterBase {

	private int position;
	/**
	 * Any position value other than START or MIDDLE is treated as END by both truncate and
	 * toString.
	 */
	public static final int START = 0, MIDDLE = 1, END = 2;	// position
	
	public EllipsisTruncator(int position) {
		this.position = position;
	}
	
	@Override
	public boolean truncate(StringBuilder b, int nChars) {
		// Returns false when there is nothing left to shorten.
		if (b.length() == 0) return false;
		if (position == START) 
			return replaceWithEllipsis(b, 0); 
		else if (position == MIDDLE) 
			return replaceWithEllipsis(b, (b.length()-1) / 2);
		else 
			return replaceWithEllipsis(b, b.length()-1);
	}

	private boolean replaceWithEllipsis(StringBuilder b, int n) {
		// 8230 is the code of the same ellipsis character written below. If the ellipsis is
		// already at n, it is deleted and then written again at n, or at the new last index, so
		// the text loses one character. For example, at END "abc…" becomes "ab…". A lone ellipsis
		// cannot shrink, so false is returned.
		if (b.charAt(n) == 8230) {
			if (b.length() == 1) return false;
			b.deleteCharAt(n);
			b.setCharAt(Math.min(n, b.length()-1), '\u2026');
		}
		else {
			b.setCharAt(n, '\u2026');
		}
		return true;
	}

	@Override
	public String toString() {
		
		String s =
			(position == START) ? strings[2] : 
			(position == MIDDLE) ? strings[1] : 
			strings[3];

		return strings[0] + s + "";
	}
	
	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int count = decodeStrings(decoded, 0, "", 13, 18);
		decodeStrings(decoded, count, "", 5, 61);
		strings = decoded;
	}

	/** Decodes the length-prefixed chunks of {@code data} into {@code target}, starting at {@code index}. */
	private static int decodeStrings(String[] target, int index, String data, int firstLength, int key) {
		if (data.isEmpty()) return index;
		int offset = 0;
		int chunkLength = firstLength;
		while (true) {
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= data.length())
				return index;
			// The character after each chunk holds the length of the next chunk.
			chunkLength = data.charAt(offset);
			offset++;
		}
	}

	private static int mask(int i) {
		switch (i % 7) {
			case 0: return 13;
			case 1: return 79;
			case 2: return 35;
			case 3: return 46;
			case 4: return 86;
			case 5: return 97;
			default: return 82;
		}
	}

}
