package com.quarelia;

public class CellForm
{
}
