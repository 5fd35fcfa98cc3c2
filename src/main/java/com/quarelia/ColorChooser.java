package com.quarelia;

public class ColorChooser
{
}
