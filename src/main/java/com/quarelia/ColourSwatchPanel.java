package com.quarelia;

public class ColourSwatchPanel
{
}
