package com.quarelia;

public class ByteInput
{
}
