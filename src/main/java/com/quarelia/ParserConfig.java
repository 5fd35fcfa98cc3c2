package com.quarelia;

/**
 * The CSV settings of a parse step (ParserStep): the file data source settings that the CSV converter reads
 * (header and data rows, locale, missing field prefix, empty values).
 */
public class ParserConfig extends FileDataSource {
}
