package com.quarelia;

public class ByteBuilder
{
}
