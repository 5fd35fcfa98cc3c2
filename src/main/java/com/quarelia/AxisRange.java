package com.quarelia;

public class AxisRange
{
}
