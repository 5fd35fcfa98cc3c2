package com.quarelia;

public class CompactPanel
{
}
