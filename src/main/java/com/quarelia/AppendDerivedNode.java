package com.quarelia;

public class AppendDerivedNode
{
}
