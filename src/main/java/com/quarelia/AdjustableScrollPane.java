package com.quarelia;

public class AdjustableScrollPane
{
}
