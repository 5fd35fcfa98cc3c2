/*
 * On each action, reads the clipboard as text and puts it into the owner's displayName field. If
 * that fails, it shows an information message over the owner's parent component instead. The
 * message key is decoded once, when the class loads.
 */
package com.quarelia;

import com.quarelia.util.TextResources;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteActionListener implements ActionListener {
	final EntityConfig owner;
	PasteActionListener(EntityConfig owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent ev) {
		Transferable contents = ClipboardSupport.getContents();
		try {
			// Null contents, a missing string flavor or an I/O error all throw here and end in the
			// catch below.
			String clipboard = (String)contents.getTransferData(DataFlavor.stringFlavor);
			this.owner.displayName.setText( clipboard );
		}
		catch (Exception ex) {
			MessageDialogs.showInformation( this.owner.parentComponent, TextResources.lookup(messageKey) );
		}
	}
	private static final String messageKey;

	// unpacks the encoded message key
	static {
		messageKey = decode("", 107);
	}

	/**
	 * XORs each char with key XOR a mask that cycles every 7 positions, skipping the loop for
	 * zero-length text.
	 */
	private static String decode(String text, int key) {
		final char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 84;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 41;
					break;
				case 5:
					mask = 38;
					break;
				default:
					mask = 87;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
