package com.quarelia;

public class ColorPropertyChooser
{
}
