/*
 * Accepts a column only when it is a category column with 2 to 100 distinct values, inclusive.
 */
package com.quarelia;

class ValueRangeRule implements ItemFilter4 {

    @Override
    public boolean accept(DataTable2 context, int covariate) {
        if (context.getColumnType(covariate) != com.quarelia.util.ColumnType.CATEGORY) {
            return false;
        }
        int val = context.getColumnStats(covariate).distinctCount(true);
        // For example, 1 or 101 distinct values are rejected.
        return val>=2 && val<=100;
    }
}
