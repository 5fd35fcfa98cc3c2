package com.quarelia;

public class ComboFiller
{
}
