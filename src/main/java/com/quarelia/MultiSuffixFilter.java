/*
 * The constructor normalizes the suffixes once, to lower case with a leading dot, so that accept
 * only has to lower-case each file name and test it against them.
 */
package com.quarelia;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts folders and files ending in one of several suffixes.
 */
public class MultiSuffixFilter extends FileFilter {

	private final String[] suffixes;

	public MultiSuffixFilter(String[] suffixes) {
		// A null array leaves no suffixes, so only folders pass; "TXT" and ".txt" both become
		// ".txt".
		this.suffixes = new String[suffixes == null ? 0 : suffixes.length];
		for (int i = 0; i < this.suffixes.length; i++) {
			String suffix = suffixes[i].toLowerCase(Locale.ROOT);
			this.suffixes[i] = suffix.startsWith(".") ? suffix : "." + suffix;
		}
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory())
			return true;
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String suffix : this.suffixes) {
			if (name.endsWith(suffix))
				return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		// Shows the normalized suffixes, such as ".csv, .txt".
		return String.join(", ", this.suffixes);
	}
}
