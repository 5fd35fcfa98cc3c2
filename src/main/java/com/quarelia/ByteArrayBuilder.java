package com.quarelia;

public class ByteArrayBuilder
{
}
