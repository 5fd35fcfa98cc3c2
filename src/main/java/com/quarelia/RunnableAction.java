/*
 * When its action fires, stops the owner toolbar's format source if there is one. Any exception
 * from stop is reported through ErrorReporter2 with a category string unpacked when the class
 * loads and with the owner's editor pane.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.ErrorReporter2;

class RunnableAction implements ActionListener
{
	final RichTextToolbar owner;
	private static final String logCategory;

	static {
		// Each char is XORed with 90 combined with one of seven keys chosen by its index modulo 7.
		final char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			final int key;
			switch (i % 7) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 1;
					break;
				case 4:
					key = 2;
					break;
				case 5:
					key = 21;
					break;
				default:
					key = 71;
					break;
			}
			chars[i] = (char) (chars[i] ^ (90 ^ key));
			i++;
		} while (i < chars.length);
		logCategory = new String(chars).intern();
	}

	RunnableAction(final RichTextToolbar owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		// Without a format source nothing happens, and nothing is reported.
		if (this.owner.getFormatSource() != null) {
			try {
				this.owner.getFormatSource().stop();
			}
			catch (Exception ex) {
				ErrorReporter2.report(RunnableAction.logCategory, ex, this.owner.getEditorPane());
			}
		}
	}
}
