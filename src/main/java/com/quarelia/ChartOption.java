package com.quarelia;

public class ChartOption
{
}
