package com.quarelia;

public class AbstractCombiner
{
}
