package com.quarelia;

public class BaseFunction
{
}
