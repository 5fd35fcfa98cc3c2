package com.quarelia;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.StyleSheet;

import com.quarelia.util.ErrorLogger;

class ThemedStyleSheet extends StyleSheet {
	final WeakReference themeRef;
	private static final String[] strings;

	static {
		String[] s = new String[2];
		int count = 0;
		String cipher = "";
		int padding = "".length();
		char pad = '\u0006';
		int pos = -1;
		int key = 82;
		if (padding != 0) while (true) {
			char[] chunk = cipher.substring(++pos, pos + pad).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: {
					mask = '\u0019';
					break;
				}
				case 1: {
					mask = '\u0016';
					break;
				}
				case 2: {
					mask = 'I';
					break;
				}
				case 3: {
					mask = 'q';
					break;
				}
				case 4: {
					mask = 'd';
					break;
				}
				case 5: {
					mask = 'b';
					break;
				}
				default: {
					mask = 'P';
					break;
				}
				}
				chunk[index] = (char) (chunk[index] ^ (key ^ mask));
				index++;
			} while (index < chunk.length);
			s[count++] = new String(chunk).intern();
			if ((pos += pad) >= padding) {
				break;
			}
			pad = cipher.charAt(pos);
		}
		strings = s;
	}

	ThemedStyleSheet(WeakReference themeRef) {
		this.themeRef = themeRef;
	}

	@Override
	public BoxPainter getBoxPainter(AttributeSet a) {
		final BoxPainter bp = super.getBoxPainter(a);
		final StyledHtmlEditorKit theme = (StyledHtmlEditorKit) this.themeRef.get();
		if (theme != null && bp != null) {
			try {
				final Class bpClass = bp.getClass();
				final Field painterField = bpClass.getDeclaredField(ThemedStyleSheet.strings[0]);
				painterField.setAccessible(true);
				painterField.set(bp, theme.convertBorderAttributes(a, painterField.get(bp)));
			} catch (Exception ex) {
				ErrorLogger.log(ex, ThemedStyleSheet.strings[1]);
			}
		}
		return bp;
	}
}
