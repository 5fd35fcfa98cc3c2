package com.quarelia;

public class BlockIcon
{
}
