package com.quarelia;

public class ByteRangeInputStream
{
}
