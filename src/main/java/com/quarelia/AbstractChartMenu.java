package com.quarelia;

public class AbstractChartMenu
{
}
