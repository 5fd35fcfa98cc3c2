/*
 * Action listener that, when fired, runs a PropertyUpdater on the owning menu's view, using a
 * localized message whose key is built once when the class loads.
 */
package com.quarelia.standardviews;

import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDialogListener2 implements ActionListener{

	ShowDialogListener2(ViewContextMenu viewContextMenu) {
		owner = viewContextMenu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A new PropertyUpdater is made for each action, so no updater state carries over from one
		// event to the next.
		new PropertyUpdater(owner.view).updateValue(owner.view, Messages.localize(messageKey));

	}
	
	final ViewContextMenu owner;
	private static final String messageKey;

	static {
		messageKey = decode("".toCharArray());
	}

	// Unmasks each character with a position-dependent key.
	private static String decode(final char[] chars) {
		int k = 0;
		// The length check returns an empty array as an empty string instead of reaching chars[0].
		if (chars.length > 0) do {
			final int mask;
			switch (k % 7) {
			case 0:
				mask = 118;
				break;
			case 1:
				mask = 8;
				break;
			case 2:
				mask = 72;
				break;
			case 3:
				mask = 30;
				break;
			case 4:
				mask = 114;
				break;
			case 5:
				mask = 9;
				break;
			default:
				mask = 20;
				break;
			}
			// Each char is XORed with 13 and a mask that repeats every seven positions, so a
			// second pass reverses the first.
			chars[k] = (char) (chars[k] ^ (13 ^ mask));
			k++;
		} while (k < chars.length);
		return new String(chars).intern();
	}
}
