package com.quarelia;

public class BlockLocationOptions
{
}
