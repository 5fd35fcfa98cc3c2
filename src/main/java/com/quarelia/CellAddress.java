package com.quarelia;

public class CellAddress
{
}
