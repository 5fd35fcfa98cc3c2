package com.quarelia;

public class CellGroupList
{
}
