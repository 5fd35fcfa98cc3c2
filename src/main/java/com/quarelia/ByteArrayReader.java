package com.quarelia;

public class ByteArrayReader
{
}
