package com.quarelia;

public class ColorPickerButton
{
}
