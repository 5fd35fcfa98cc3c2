package com.quarelia;

public class AbstractParseFilter
{
}
