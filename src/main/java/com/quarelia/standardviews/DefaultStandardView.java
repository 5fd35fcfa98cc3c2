/*
 * A point element built with a fresh NodeKind and a null third argument, whose display text comes
 * from a message lookup.
 */
package com.quarelia.standardviews;

import com.quarelia.NodeKind;
import com.quarelia.standardviews.common.AbstractStandardView;
import com.quarelia.standardviews.common.PointElement;
import com.quarelia.util.Messages;

public class DefaultStandardView extends PointElement {
	
	/**
	 * Message key for the display text, filled by the static block.
	 */
	private static final String label3;
	
	// decodes the packed label string
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0: {
				mask = 14;
				break;
			}
			case 1: {
				mask = 30;
				break;
			}
			case 2: {
				mask = 95;
				break;
			}
			case 3: {
				mask = 16;
				break;
			}
			case 4: {
				mask = 28;
				break;
			}
			case 5: {
				mask = 23;
				break;
			}
			default: {
				mask = 71;
				break;
			}
			}
			chars[index] = (char) (chars[index] ^ (58 ^ mask));
			index++;
		} while (index < chars.length);
		label3 = new String(chars).intern();
	}
	
	public DefaultStandardView(AbstractStandardView root) {
		super(root, new NodeKind(), null);
	}
	
	@Override
	public int compareTo(final Object obj) {
		return 1;
	}
	@Override
	public String getDisplayText() {
		return Messages.getString(DefaultStandardView.label3);
	}

}
