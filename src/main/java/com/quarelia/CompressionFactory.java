package com.quarelia;

public class CompressionFactory
{
}
