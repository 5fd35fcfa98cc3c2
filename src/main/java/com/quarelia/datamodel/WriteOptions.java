package com.quarelia.datamodel;

/**
 * The options of writing a data file, under the name that the batch conversion of files uses:
 * the same as {@link DataFileWriterOptions}.
 */
public class WriteOptions extends DataFileWriterOptions {
}
