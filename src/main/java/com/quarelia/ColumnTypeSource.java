/*
 * Declares a single lookup from an int argument to a raw Class.
 */
package com.quarelia;

public interface ColumnTypeSource
{
    Class typeAt(int value);
}
