package com.quarelia;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts the files ending in one suffix and, unless told not to, folders.
 */
public class SuffixFileFilter extends FileFilter {

	/** The suffix, without its dot. */
	public final String extension;
	private final String description;
	private final boolean acceptFolders;

	public SuffixFileFilter(String extension, String description) {
		this(extension, description, true);
	}

	public SuffixFileFilter(String extension, String description, boolean acceptFolders) {
		this.extension = extension.startsWith(".") ? extension.substring(1) : extension;
		this.description = description;
		this.acceptFolders = acceptFolders;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory())
			return acceptFolders;
		return f.getName().toLowerCase(Locale.ROOT).endsWith("." + extension.toLowerCase(Locale.ROOT));
	}

	@Override
	public String getDescription() {
		return description;
	}
}
