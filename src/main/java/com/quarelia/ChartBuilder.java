package com.quarelia;

public class ChartBuilder
{
}
