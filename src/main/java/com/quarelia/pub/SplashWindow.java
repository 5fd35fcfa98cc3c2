/*
 * Window with a wait cursor and reduced opacity that holds an image panel under a border-layout
 * constraint decoded once from a packed string.
 */
package com.quarelia.pub;

import com.quarelia.CursorUtil;
import com.quarelia.PlatformCheck;

import java.awt.BorderLayout;

import javax.swing.JWindow;

public class SplashWindow extends JWindow {

	SplashWindow(PreviewPanel panel) {
		this.preview=panel;
		setCursor(CursorUtil.getWaitCursor());
		setLayout(new BorderLayout());
		
		float alpha=0.85f;
		// The 0.85f alpha is handed to PlatformCheck.applyOpacity.
		PlatformCheck.applyOpacity(this, alpha);
		// The static initializer has already set title before any constructor runs.
		add(new ImagePanel(this), title);
	}
	
	public final PreviewPanel preview;
	
	private static final String title;

	// Decodes the packed layout constraint
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 19;
					break;
				case 4:
					key = 38;
					break;
				case 5:
					key = 6;
					break;
				default:
					key = 116;
					break;
			}
			// Each char is XORed with 123 combined with a key chosen by its position modulo 7.
			chars[index] = (char) (chars[index] ^ (123 ^ key));
			index++;
		} while (index < chars.length);
		title = new String(chars).intern();
	}

}
