package com.quarelia;

public class ChartView
{
}
