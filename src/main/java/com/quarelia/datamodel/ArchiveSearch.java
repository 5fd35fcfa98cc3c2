package com.quarelia.datamodel;

import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

import java.util.regex.Pattern;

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
		final Pattern compiled = Pattern.compile(TextUtil.wildcardToRegex(pattern), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
		return this.archive.unwrapArchive().listChildren(r -> r.matches(compiled));
	}
}
