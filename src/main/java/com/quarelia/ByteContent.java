package com.quarelia;

public class ByteContent
{
}
