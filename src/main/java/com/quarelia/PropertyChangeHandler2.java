/*
 * Resets the table's auto-scroll whenever a property change names the property decoded once at
 * class load. Every other property change is ignored.
 */
package com.quarelia;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeHandler2 implements PropertyChangeListener {
	final DataSelectionTable editor;

	PropertyChangeHandler2(DataSelectionTable editor) {
		this.editor = editor;
	}

	private static final String propertyName;
	static {
		// Each character is XORed with 47 combined with a key that repeats every seven positions,
		// and the result is interned.
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int key;
			switch (i % 7) {
				case 0: key = 112; break;
				case 1: key = 73; break;
				case 2: key = 83; break;
				case 3: key = 65; break;
				case 4: key = 108; break;
				case 5: key = 1; break;
				default: key = 123; break;
			}
			chars[i] = (char) (chars[i] ^ (47 ^ key));
			i++;
		} while (i < chars.length);
		propertyName = new String(chars).intern();
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Names must match exactly and case-sensitively.
		if (e.getPropertyName().equals(propertyName)) {
			editor.resetAutoScroll();
		}
	}
}
