package com.quarelia.datamodel;

/**
 * The table reading options that a file stream task ({@link FileStreamTask}) reads its file with.
 */
public class ReaderConfig extends TableDataOptions {
}
