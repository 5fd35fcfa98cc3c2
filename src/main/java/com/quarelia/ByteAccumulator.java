package com.quarelia;

public class ByteAccumulator
{
}
