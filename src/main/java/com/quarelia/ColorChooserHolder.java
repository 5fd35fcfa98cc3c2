package com.quarelia;

public class ColorChooserHolder
{
}
