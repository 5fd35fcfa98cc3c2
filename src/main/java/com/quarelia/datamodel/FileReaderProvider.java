package com.quarelia.datamodel;

/**
 * A provider of the reader of a file format: the formats of {@link ProviderRegistry3} ({@link DataFormat}), as the
 * file source options look them up by a file's name.
 */
public interface FileReaderProvider {

	/** The reader options of this format for a file of the given name. */
	FileReaderOptions createOptions(String name);
}
