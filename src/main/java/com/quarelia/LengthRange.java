package com.quarelia;

/**
 * A range of text lengths: it holds the rows whose value has a length from its lower bound to its upper bound
 * (a bucket of the rows grouped by the length of their values).
 */
public class LengthRange extends LongInterval {

    public LengthRange(String sID, long aLowerBound, long aUpperBound, boolean isEndExclusive) {
        super(sID, aLowerBound, aUpperBound, isEndExclusive);
    }

    /** Whether the length of the row's value (its text) lies in this range; a row with no value has none. */
    @Override
    public boolean matchesIndex(DataTable2 table, int index, int row) {
        final Object value = table.getCellValue(index, row);
        return value != null && containsValue(String.valueOf(value).length());
    }
}
