package com.quarelia;

public class CompositeBlock
{
}
