package com.quarelia;

public class BuiltInFunction
{
}
