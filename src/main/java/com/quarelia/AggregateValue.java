package com.quarelia;

public class AggregateValue
{
}
