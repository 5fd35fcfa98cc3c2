package com.quarelia;

public class CompactBrowser
{
}
