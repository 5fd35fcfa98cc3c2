/*
 * Fills a lazily built popup menu with one item per font family name from FontLoader, skipping the
 * application font and the name stored on the host's root item. The host LanguageMenu builds each
 * item. Failures are logged and, unless the LanguageMenu initialised flag is already set, gathered
 * into one error reporter that is flushed once at the end, which also sets that flag. The static
 * lookup table is filled once, when the class loads.
 */
package com.quarelia;

import com.quarelia.util.AppResources;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;

class ComponentLoadTask extends LazyPopupMenu {
	final LanguageMenu host;
	private static final String[] decryptTable;
	
	ComponentLoadTask(LanguageMenu host, String name) {
		super(name);
		this.host = host;
	}
	@Override
	protected void populate() {
		final String outerFontName = FontManager.getFontNameOverride();
		ErrorReporter2 errorReporter = null;
		final String[] fontNames = FontLoader.getFamilyNames();
		final String[] array = fontNames;
		final int length = array.length;
		int i = 0;
		while (i < length) {
			final String fontName = array[i];
			if (!fontName.equals(AppResources.getFontName())
					&& !fontName.equals(host.rootItem.getClientProperty(LanguageMenu.clientPropertyKey))) {
				try {
					this.add(host.createItem(fontName, fontName, host.language, host.rootItem));
				}
				catch (Exception e) {
					LanguageMenu.log(decryptTable[1] + e);
					// An index-out-of-bounds failure whose stack trace contains table entry 0 is
					// printed to standard error with the font name, and it is still gathered when
					// no override font name is set.
					final boolean outOfBounds = e instanceof ArrayIndexOutOfBoundsException
							&& ObjectDescriber.stackTraceOf(e).indexOf(decryptTable[0]) >= 0;
					if (outOfBounds) {
						System.err.println(decryptTable[5] + fontName + "");
					}
					if ((!outOfBounds || outerFontName == null) && !LanguageMenu.initialised) {
						if (errorReporter == null) {
							errorReporter = new ErrorReporter2(Messages.get(decryptTable[2]));
						}
						errorReporter.addError(decryptTable[3] + fontName + decryptTable[4], e);
					}
				}
			}
			++i;
			// With no font name override, the loop stops after the first family name.
			if (outerFontName == null) {
				break;
			}
		}
		if (errorReporter != null) {
			LanguageMenu.initialised = true;
			errorReporter.flush();
		}
	}
	@Override
	protected boolean shouldScrollSelected() {
		return true;
	}

	// Splits an encoded blob into length-prefixed chunks and decodes each one into the table.
	private static int decodeBlob(String blob, int chunkLength, int key, String[] table, int count) {
		if (blob.isEmpty()) return count;
		final int blobLength = blob.length();
		int pos = -1;
		while (true) {
			pos++;
			table[count++] = decode(blob.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= blobLength) {
				return count;
			}
			// Each later chunk is preceded by one character whose code gives its length, and the
			// increment at the loop top steps past that character.
			chunkLength = blob.charAt(pos);
		}
	}

	private static String decode(String chunk, int key) {
		final char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			final int mask;
			switch (index % 7) {
			case 0:
				mask = 86;
				break;
			case 1:
				mask = 114;
				break;
			case 2:
				mask = 68;
				break;
			case 3:
				mask = 94;
				break;
			case 4:
				mask = 116;
				break;
			case 5:
				mask = 106;
				break;
			default:
				mask = 26;
				break;
			}
			// Each character is XORed with the key combined with one of seven masks chosen by
			// position, and the result is interned.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	static {
		final String[] table = new String[6];
		int count = decodeBlob("", 8, 52, table, 0);
		decodeBlob("", 2, 123, table, count);
		decryptTable = table;
	}

}
