package com.quarelia;

/** An entry of a cell group of the settings tree (PopupMenuPanel): a key under which a cell's value is written. */
public abstract class CellEntry extends CellValue implements Key2
{
}
