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
	/** The filter that decides in this one's place, where there is one (the filter of a file locator). */
	private final FileFilter delegate;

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
		this.delegate = null;
	}

	/**
	 * The filter of the files that the locator may take: folders and the files it finds usable, as its
	 * {@link LocatorFileFilter} decides.
	 */
	public ExtensionFileFilter(FileLocator locator) {
		this.extensions = new String[0];
		this.delegate = new LocatorFileFilter(locator);
		this.description = null;
	}

	@Override
	public boolean accept(File f) {
		if (delegate != null) {
			return delegate.accept(f);
		}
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
		if (delegate != null) {
			return delegate.getDescription();
		}
		return description;
	}

	public String[] getExtensions() {
		return extensions.clone();
	}
}
