package com.quarelia;

public class ChartColors
{
}
