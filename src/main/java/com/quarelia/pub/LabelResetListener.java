package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the owner's URL field to a fixed text when an action is performed.
 */
class LabelResetListener implements ActionListener {

	final StartPagePanel owner;

	private static final String text;

	LabelResetListener(final StartPagePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.urlField.setText(text);
	}

	static {
		final char[] chars = "".toCharArray();
		final int length = chars.length;
		int index = 0;
		// strings of up to one character are decoded once before the length check
		boolean decodeNext = length <= 1;
		String decoded;
		if (length == 0) decoded = new String(chars).intern(); else while (true) {
			if (decodeNext) {
				int mask;
				switch (index % 7) {
				case 0: {
					mask = 102;
					break;
				}
				case 1: {
					mask = 104;
					break;
				}
				case 2: {
					mask = 2;
					break;
				}
				case 3: {
					mask = 21;
					break;
				}
				case 4: {
					mask = 47;
					break;
				}
				case 5: {
					mask = 18;
					break;
				}
				default: {
					mask = 105;
					break;
				}
				}
				chars[index] = (char) (chars[index] ^ (23 ^ mask));
				++index;
				decodeNext = false;
				continue;
			}
			if (length <= index) {
				decoded = new String(chars).intern();
				break;
			}
			decodeNext = true;
		}
		text = decoded;
	}
}
