package com.quarelia;

import java.io.IOException;
import java.nio.file.Path;

/**
 * An {@link Archive} whose entries are files in a folder given relative to the install root of a sandboxed platform
 * (ArchiveFileSystem keeps the raw block data of a project so).
 */
final class DirectoryArchive extends Archive {

	private DirectoryArchive(final Path directory, final int appVersion, final int valueCount, final long systemTime, final boolean verbose) {
		super(directory.toFile(), directory, appVersion, valueCount, systemTime, verbose);
	}

	/** Opens the archive in the folder at the path relative to the install root; the folder is made where it is not there yet. */
	static DirectoryArchive create(final Path relativePath, final int appVersion, final int valueCount, final long systemTime,
			final boolean verbose) throws IOException {
		final Path root = PlatformSettings.instance.getRoot().toFile().toPath();
		final DirectoryArchive archive = new DirectoryArchive(root.resolve(relativePath), appVersion, valueCount, systemTime, verbose);
		archive.openStore();
		return archive;
	}
}
