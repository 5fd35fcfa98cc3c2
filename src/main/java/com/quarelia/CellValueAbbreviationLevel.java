package com.quarelia;

/** How far a cell's value is abbreviated (FieldStyleOptions hashes it by ordinal). No caller names a level yet. */
public enum CellValueAbbreviationLevel
{
}
