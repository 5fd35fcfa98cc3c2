package com.quarelia;

import java.io.File;
import java.io.IOException;

/**
 * An {@link Archive} whose entries are files in a folder at the archive's own location (ArchiveFileSystem uses it in
 * place of a zip file where its property flag is set).
 */
final class FileArchive extends Archive {

	private FileArchive(final File file, final int appVersion, final int valueCount, final long systemTime, final boolean verbose) {
		super(file, file.toPath(), appVersion, valueCount, systemTime, verbose);
	}

	/** Opens the archive in the folder at the location; the folder is made where it is not there yet. */
	static FileArchive create(final File file, final int appVersion, final int valueCount, final long systemTime, final boolean verbose)
			throws IOException {
		final FileArchive archive = new FileArchive(file, appVersion, valueCount, systemTime, verbose);
		archive.openStore();
		return archive;
	}
}
