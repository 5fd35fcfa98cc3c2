/*
 * Alpha-based view of overlay fill options. Its title is the translation of titleKey, a key
 * computed once in the static initialiser.
 */
package com.quarelia.standardviews;

class StandardFillModel extends AbstractAlphaView<OverlayFillOptions> {

	private final static String titleKey;

	static {
		final int[] mask = {107, 114, 74, 29, 23, 93, 114};
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			chars[i] ^= 83 ^ mask[i % 7];
		} while (++i < chars.length);
		titleKey = new String(chars).intern();
	}

	StandardFillModel(StandardView2 s) {
		super(s, com.quarelia.util.Messages.translate(titleKey) + "");
	}

}
