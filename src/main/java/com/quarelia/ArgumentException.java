package com.quarelia;

public class ArgumentException
{
}
