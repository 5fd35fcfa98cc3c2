package com.quarelia;

public class CompressedBytes
{
}
