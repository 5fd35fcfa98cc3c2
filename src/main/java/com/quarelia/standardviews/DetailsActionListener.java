/*
 * Reacts to a menu or button action by saving the owner of the linked HTML details when the action
 * command matches a constant. The constant is decoded once in the static initializer from a
 * character table. The handler ignores other commands, and it does nothing when the details have
 * no owner.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsActionListener implements ActionListener {

	final HtmlDetails details;

	DetailsActionListener(HtmlDetails details) {
		this.details = details;
	}

	private static final String expectedCommand;

	// Decodes the expected command; a string of at most one character is
	// decoded before its length is checked.
	static {
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int index = 0;
		int key = 114;
		boolean checkLength = charCount > 1;
		while (charCount > 0) {
			if (checkLength) {
				if (charCount <= index) {
					break;
				}
			}
			int n2;
			switch (index % 7) {
			case 0:
				n2 = 84;
				break;
			case 1:
				n2 = 127;
				break;
			case 2:
				n2 = 100;
				break;
			case 3:
				n2 = 69;
				break;
			case 4:
				n2 = 56;
				break;
			case 5:
				n2 = 74;
				break;
			case 6:
				n2 = 100;
				break;
			default:
				throw null;
			}
			// Each character is XORed with a value picked by its position modulo 7, combined with
			// the fixed key.
			chars[index] = (char) (chars[index] ^ (n2 ^ key));
			index++;
			checkLength = true;
		}
		String s = new String(chars).intern();
		expectedCommand = s;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The comparison is by reference, so it matches only the same string instance as the
		// interned constant.
		if (e.getActionCommand() == expectedCommand) {
			if (details.owner != null) {
				try {
					details.owner.save();
				}
				catch (Exception ex) {
					// actionPerformed cannot declare checked exceptions, so a save failure is
					// rethrown unchecked.
					throw new RuntimeException(ex);
				}
			}
		}
	}

}
