package com.quarelia;

import com.quarelia.pub.OutputFilter;
import com.quarelia.util.BufferedStream;

/**
 * The form of the archives that {@link ArchiveExporter} writes: they begin as project files do (their magic bytes, as
 * {@link ProjectZipWriter} writes them), and what follows the header goes through {@link #STREAM_WRAPPER}.
 */
final class ArchiveFormat {

	/** The first bytes of an archive: those of a project file ({@link ProjectFile#MAGIC}). */
	static final byte[] MAGIC = ProjectFile.MAGIC;

	/** The filter that the archive's stream goes through after its header: a buffer ({@link BufferedStream#wrap}). */
	static final OutputFilter STREAM_WRAPPER = BufferedStream::wrap;

	private ArchiveFormat() {
	}
}
