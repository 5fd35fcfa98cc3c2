package com.quarelia;

public class BlockKey
{
}
