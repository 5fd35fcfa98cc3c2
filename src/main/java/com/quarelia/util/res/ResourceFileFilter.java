package com.quarelia.util.res;

import java.io.File;
import java.io.FileFilter;

/**
 * The files of a folder that ResourceArchive.pack puts into the archive: the plain files, not the sub-folders nor
 * the hidden files.
 */
class ResourceFileFilter implements FileFilter {

	@Override
	public boolean accept(final File file) {
		return file.isFile() && !file.isHidden();
	}
}
