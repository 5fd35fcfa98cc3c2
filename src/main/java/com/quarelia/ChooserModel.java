package com.quarelia;

public class ChooserModel
{
}
