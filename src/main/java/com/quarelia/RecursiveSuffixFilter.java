/*
 * Acts as a suffix filter that also accepts every directory when built as recursive; otherwise the
 * inherited suffix test decides alone.
 */
package com.quarelia;

import java.io.File;

class RecursiveSuffixFilter extends SuffixFileFilter {
	final FilteredFileChooser owner;
	final boolean recursive;
	RecursiveSuffixFilter (FilteredFileChooser owner, String suffix, String description, boolean recursive) {
		super(suffix, description);
		this.owner = owner;
		this.recursive = recursive;
	}
	@Override public boolean accept (File f) {
		if (recursive && f.isDirectory()) return true;
		return super.accept(f);
	}
}
