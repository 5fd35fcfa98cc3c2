package com.quarelia.datamodel;

/**
 * The options of a reader of record-set files, under the name that {@link DateConvertingReader} uses: those of
 * {@link IodReaderOptions}, whose date conversion it applies as the IOD reader of {@link StandardFileType} does.
 */
public class RecordOptions extends IodReaderOptions {
}
