/*
 * Menu action that resizes its menu's target to a fixed width and height, with a label made from
 * the given name, a decoded text fragment, both dimensions and a closing parenthesis.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

class ResizeAction extends BaseAction {
	final ResizeMenu owner;
	Dimension size;

	private final static String lookupStrings;

	// Decodes the label text: each character is XORed with a fixed key and a position-dependent mask
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// The guard keeps the do-while from indexing an empty array, as its body runs at least
		// once.
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 36;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 74;
					break;
				case 4:
					mask = 59;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 67;
					break;
			}
			chars[index] = (char) (chars[index] ^ (6 ^ mask));
			index++;
		} while (index < chars.length);
		lookupStrings = new String(chars).intern();
	}

	ResizeAction(ResizeMenu owner, String name, int width, int height) {
		super(name + lookupStrings + width + "" + height + ")");
		this.owner = owner;
		this.size = new Dimension(width, height);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The target is fetched from the owner at each trigger, not stored at construction.
		owner.getTarget().resizeTo(size.width, size.height);
	}
}
