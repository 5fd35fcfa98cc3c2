package com.quarelia;

public class AbstractAggregateFunction
{
}
