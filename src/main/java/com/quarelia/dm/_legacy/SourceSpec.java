package com.quarelia.dm._legacy;

import com.quarelia.FileDataSource;

/**
 * The spec of one source of a model as {@link ModelComparer} compares it: its file, whose fingerprint stands for it
 * in the comparison ({@link FieldExclusionPolicy}).
 */
class SourceSpec {

	/** The file that the source reads. */
	public FileDataSource file;
}
