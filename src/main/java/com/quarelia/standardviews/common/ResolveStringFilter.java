/*
 * Turns one fixed string, matched without regard to case, into the value of the default list item
 * and passes every other value through unchanged.
 */
package com.quarelia.standardviews.common;

import com.quarelia.HandlerBase;
import com.quarelia.PanelSource;
import com.quarelia.NodeRef;
import com.quarelia.util.ValueUtils;

class ResolveStringFilter extends HandlerBase<String> {

	private static final String strings;

	@Override
	public String prepareValue(final PanelSource modelFactory, final NodeRef<String> path, final String value) {
		// The comparison goes through ValueUtils.equalIgnoreCase, so any mix of letter case counts
		// as a match.
		if (ValueUtils.equalIgnoreCase(value, strings)) {
			return ListItem.defaultItem.value;
		}
		return value;
	}

	static {
		// Decode the string constant
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0: mask = 21; break;
				case 1: mask = 80; break;
				case 2: mask = 117; break;
				case 3: mask = 113; break;
				case 4: mask = 116; break;
				case 5: mask = 25; break;
				default: mask = 61; break;
			}
			chars[i] ^= 103 ^ mask;
			i++;
		} while (i < chars.length);
		strings = new String(chars).intern();
	}

}
