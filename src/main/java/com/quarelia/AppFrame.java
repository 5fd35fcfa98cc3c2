/*
 * Builds the application's main window: a static initializer derives the window title once when
 * the class loads, and the constructor hands that title to JFrame. The class adds no members for
 * ContextMenuOwner.
 */
package com.quarelia;

import javax.swing.JFrame;

class AppFrame extends JFrame implements ContextMenuOwner {
	AppFrame() {
		super(title);
	}

	static {
		// Each character is XORed with 73 combined with a shift that cycles through seven values
		// by position, so character 7 reuses the shift of character 0. The result is interned into
		// title before any constructor can run.
		final char[] chars2 = "".toCharArray();
		final int n2 = chars2.length;
		int k = 0;
		if (chars2.length > 0) do {
			int shift;
			switch (k % 7) {
				case 0: {
					shift = 92;
					break;
				}
				case 1: {
					shift = 4;
					break;
				}
				case 2: {
					shift = 2;
					break;
				}
				case 3: {
					shift = 70;
					break;
				}
				case 4: {
					shift = 120;
					break;
				}
				case 5: {
					shift = 2;
					break;
				}
				default: {
					shift = 63;
				}
			}
			chars2[k] = (char)(chars2[k] ^ (73 ^ shift));
			++k;
		} while (k < n2);
		title = new String(chars2).intern();
	}
	private static final String title;
}
