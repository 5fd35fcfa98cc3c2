/*
 * Holds one integer, set once by its constructor, with no methods that read it.
 */
package com.quarelia;

public class ColumnMethodFormula
{
    private int value;

    public ColumnMethodFormula(int value)
    {
        this.value = value;
    }
}
