package com.quarelia;

/**
 * The options of an export of a table to delimited text (the command of the CSV exporters): the text file
 * options of {@link FileDataSource} (character set, separator, quote character, header and skipped rows,
 * locale), which an export reads as an import would; a new one has their defaults.
 */
public class ExportOptions extends FileDataSource {

    public ExportOptions() {
        super();
    }
}
