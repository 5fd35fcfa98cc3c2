package com.quarelia;

public interface ChartOptionsBase
{
}
