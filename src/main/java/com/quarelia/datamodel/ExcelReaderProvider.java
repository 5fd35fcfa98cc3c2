package com.quarelia.datamodel;

/**
 * A provider of the reader of Excel workbooks ({@link TableDataType}): a file of its format is read with
 * {@link ExcelReaderOptions}.
 */
public interface ExcelReaderProvider extends FileReaderProvider {
}
