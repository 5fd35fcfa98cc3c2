package com.quarelia;

public class CellValueAbbreviationLevel
{
}
