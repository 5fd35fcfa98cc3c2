package com.quarelia;

public class ByteChunk
{
}
