package com.quarelia;

public class CellGroup
{
}
