package com.quarelia;

public class AbstractBlock
{
}
