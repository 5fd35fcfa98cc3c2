package com.quarelia;

public class BlockType
{
}
