package com.quarelia;

public class CeilFunctionDef
{
}
