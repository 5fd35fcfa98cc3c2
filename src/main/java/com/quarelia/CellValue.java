/*
 * Declares no members of its own; CellEntry extends it.
 */
package com.quarelia;

public class CellValue
{
}
