package com.quarelia;

public class ContainsOperation
{
}
