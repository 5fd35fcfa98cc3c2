package com.quarelia;

public class ColourRefreshable
{
}
