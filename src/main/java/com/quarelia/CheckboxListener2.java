/*
 * Stores a checkbox's state under a fixed preference key each time the box's item state changes,
 * writing the inverse of its selection as text.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxListener2 implements ItemListener {
	
	final ThemedCheckBox checkbox;
	
	private static final String preferenceKey = decode("");
	
	CheckboxListener2(ThemedCheckBox checkbox) {
		this.checkbox = checkbox;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Writes "true" when the box is cleared and "false" when it is ticked, so the stored flag
		// holds the opposite of the selection.
		KeyValueStore.putValue(preferenceKey, String.valueOf(!checkbox.isSelected()));
	}

	// Restores a string that is stored in scrambled form
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 8;
				break;
			case 4:
				key = 78;
				break;
			case 5:
				key = 116;
				break;
			default:
				key = 108;
				break;
			}
			chars[i] = (char) (chars[i] ^ (77 ^ key));
		}
		return new String(chars).intern();
	}
}
