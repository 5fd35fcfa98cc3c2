package com.quarelia;

public class CellEntry
{
}
