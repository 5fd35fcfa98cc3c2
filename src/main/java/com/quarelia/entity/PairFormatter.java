/*
 * Combines an original and a localized text into one string: s[1], then the original, then s[0],
 * then the local text. Both fixed pieces come from a table filled once when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.StringCombiner;

class PairFormatter implements StringCombiner {
	
	@Override
	public String apply(final String origSource, final String localSource) {
		return s[1] + origSource + s[0] + localSource + "";
	}

	//============================================================================================================================================================================
	
	private static final String[] s;
	static {
		final String[] mys = new String[2];
		int ix = 0;
		// A single decode call fills both slots of the table, so its returned index is not kept.
		decode(mys, ix, "", (char) 6, 1);
		s = mys;
	}

	// the blob holds length-prefixed segments, each XOR-masked with the key and a 7-entry table
	private static int decode(final String[] out, int index, final String blob, char length, final int key) {
		if (blob.isEmpty()) return index;
		final int[] mask = {13, 90, 66, 84, 60, 52, 72};
		int pos = 0;
		while (true) {
			final char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) {
				return index;
			}
			length = blob.charAt(pos);
			pos++;
		}
	}

}
