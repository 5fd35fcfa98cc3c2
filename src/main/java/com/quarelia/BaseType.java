package com.quarelia;

public class BaseType
{
}
