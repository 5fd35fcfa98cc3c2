package com.quarelia;

public class ConversionBase
{
}
