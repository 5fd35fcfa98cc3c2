package com.quarelia;

public class BlockReader
{
}
