package com.quarelia;

public class ColorButton_
{
}
