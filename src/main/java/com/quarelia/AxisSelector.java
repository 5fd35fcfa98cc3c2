package com.quarelia;

public class AxisSelector
{
}
