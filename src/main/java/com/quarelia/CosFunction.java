package com.quarelia;

public class CosFunction
{
}
