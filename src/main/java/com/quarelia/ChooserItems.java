package com.quarelia;

public class ChooserItems
{
}
