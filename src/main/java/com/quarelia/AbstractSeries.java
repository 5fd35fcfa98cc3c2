package com.quarelia;

public class AbstractSeries
{
}
