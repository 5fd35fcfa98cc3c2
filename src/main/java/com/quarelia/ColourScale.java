package com.quarelia;

public class ColourScale
{
}
