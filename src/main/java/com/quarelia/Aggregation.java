package com.quarelia;

public class Aggregation
{
}
