package com.quarelia;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one of the
 * given extensions.
 */
public class ExtensionFileFilter extends FileFilter {

	private final String[] extensions;
	private final String description;

	public ExtensionFileFilter(String extension, String description) {
		this(new Object[] { extension }, description);
	}

	public ExtensionFileFilter(Object[] extensions, String description) {
		this.extensions = new String[extensions.length];
		for (int i = 0; i < extensions.length; i++) {
			String e = String.valueOf(extensions[i]).toLowerCase(Locale.ROOT);
			this.extensions[i] = e.startsWith(".") ? e.substring(1) : e;
		}
		this.description = description;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		final String name = f.getName().toLowerCase(Locale.ROOT);
		for (String e : extensions) {
			if (name.endsWith("." + e)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public String[] getExtensions() {
		return extensions.clone();
	}
}
