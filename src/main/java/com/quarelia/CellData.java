package com.quarelia;

public class CellData
{
}
