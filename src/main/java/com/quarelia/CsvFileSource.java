package com.quarelia;

public interface CsvFileSource
{
}
