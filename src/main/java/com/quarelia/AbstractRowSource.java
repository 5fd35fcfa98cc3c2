package com.quarelia;

public class AbstractRowSource
{
}
