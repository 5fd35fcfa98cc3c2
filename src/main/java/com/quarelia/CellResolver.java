package com.quarelia;

public class CellResolver
{
}
