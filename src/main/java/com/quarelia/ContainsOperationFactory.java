package com.quarelia;

public class ContainsOperationFactory
{
}
