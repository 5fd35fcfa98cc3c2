package com.quarelia;

public class ChartLayout
{
}
