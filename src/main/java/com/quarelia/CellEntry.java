package com.quarelia;

public class CellEntry extends CellValue
{
}
