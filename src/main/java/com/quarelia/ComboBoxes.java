package com.quarelia;

public class ComboBoxes
{
}
