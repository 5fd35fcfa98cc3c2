package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

/**
 * The search for the file of an archive that a source reads (RestDataSource.readFromArchive, through ArchiveReader):
 * the archive whose packed files are searched.
 */
class ArchiveSearch {

	/** The archive that is searched. */
	final Resource archive;

	ArchiveSearch(Resource archive) {
		this.archive = archive;
	}

	/** The packed files of the archive whose names match the wildcard pattern. */
	Resource[] findFiles(String pattern, boolean caseSensitive) {
		return Resource.findMatching(this.archive.unwrapArchive().getChild(pattern), caseSensitive);
	}
}
