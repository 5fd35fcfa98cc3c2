package com.quarelia;

public class ContainsFunction
{
}
