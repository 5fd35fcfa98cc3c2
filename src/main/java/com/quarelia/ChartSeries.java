package com.quarelia;

public class ChartSeries
{
}
