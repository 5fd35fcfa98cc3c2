package com.quarelia;

public class CsvOptions
{
}
