package com.quarelia;

public class CsvReaderOptions
{
}
