package com.quarelia;

public class ConcatFunction
{
}
