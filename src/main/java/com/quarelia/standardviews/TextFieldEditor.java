/*
 * Text field with an accessory component, tied to an EditBarPanel. Its hint is looked up with
 * Messages.get under a key that is fixed when the class loads.
 */
package com.quarelia.standardviews;

import java.awt.Component;

import javax.swing.JTextField;

import com.quarelia.util.Messages;

class TextFieldEditor extends TextFieldWithAccessory {

	final EditBarPanel owner;

	TextFieldEditor(EditBarPanel owner, JTextField field, Component accessory) {
		super(field, accessory);
		this.owner = owner;
	}

	@Override
	public String getHint() {
		return Messages.get(bundleKey);
	}

	/**
	 * The key is built once, at class load: each character of a literal is XORed with 68 and with
	 * a value picked by its position modulo 7, and the result is interned.
	 */
	private static final String bundleKey;
	static {
		char[] ca = "".toCharArray();
		int i = 0;
		if (ca.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 62;
					break;
				case 4:
					key = 72;
					break;
				case 5:
					key = 25;
					break;
				default:
					key = 107;
					break;
			}
			ca[i] ^= (68 ^ key);
			i++;
		} while (i < ca.length);
		bundleKey = new String(ca).intern();
	}
}
