package com.quarelia;

public class ConverterSettings
{
}
