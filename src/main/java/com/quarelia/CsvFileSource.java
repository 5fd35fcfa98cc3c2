package com.quarelia;

/** The file source of a delimited text file: a FileDataSource whose separator, quote and header settings are set. */
public class CsvFileSource extends FileDataSource
{
}
