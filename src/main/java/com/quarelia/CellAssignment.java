/*
 * Pairs a value of any type with a CellValue. Both are set at construction and held in private
 * fields.
 */
package com.quarelia;

import com.quarelia.CellValue;

public class CellAssignment
{
    private Object value;
    private CellValue cellValue;

    public CellAssignment(Object value, CellValue cellValue)
    {
        this.value = value;
        this.cellValue = cellValue;
    }
}
