package com.quarelia;

public class CeilFunction
{
}
