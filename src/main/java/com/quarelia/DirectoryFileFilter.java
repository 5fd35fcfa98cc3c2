/*
 * A file chooser filter that accepts only directories and takes its description from Messages,
 * under a key decoded once when the class loads.
 */
package com.quarelia;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import com.quarelia.util.Messages;

class DirectoryFileFilter extends FileFilter {

	final FileChooser owner;

	private static final String descriptionKey;
	static {
		descriptionKey = decode("", 6);
	}

	DirectoryFileFilter(FileChooser owner) {
		this.owner = owner;
	}

	@Override
	public String getDescription() {
		return Messages.get(descriptionKey);
	}

	@Override
	public boolean accept(File f) {
		// Ordinary files are rejected whatever their name or extension.
		return f.isDirectory();
	}

	private static String decode(String encoded, int key) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = 0;
		// The guard returns an empty input unchanged, because the do-while body would otherwise
		// index its first character.
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
			case 0: mask = 44; break;
			case 1: mask = 29; break;
			case 2: mask = 37; break;
			case 3: mask = 116; break;
			case 4: mask = 104; break;
			case 5: mask = 14; break;
			default: mask = 58; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < length);
		return new String(chars).intern();
	}
	
}
