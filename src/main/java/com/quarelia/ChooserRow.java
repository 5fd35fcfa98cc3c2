package com.quarelia;

public class ChooserRow
{
}
