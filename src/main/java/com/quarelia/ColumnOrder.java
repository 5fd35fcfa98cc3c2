/*
 * Declares an empty class that has no fields, constructors or methods of its own.
 */
package com.quarelia;

public class ColumnOrder
{
}
