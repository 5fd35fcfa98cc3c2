package com.quarelia;

public class CompressionOptions
{
}
