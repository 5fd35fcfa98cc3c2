package com.quarelia;

public class BlockCategory
{
}
