package com.quarelia;

public class ByteBufferOutputStream
{
}
