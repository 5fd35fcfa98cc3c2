package com.quarelia;

public class ChooserOptions
{
}
