package com.quarelia;

public class CompositeSeries
{
}
