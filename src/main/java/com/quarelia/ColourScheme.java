package com.quarelia;

public class ColourScheme
{
}
