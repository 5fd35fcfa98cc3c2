/*
 * Sorts breakdowns by where their fields sit in the builder's table, which is fetched from the
 * builder again at every comparison.
 */
package com.quarelia;

import java.util.Comparator;

/**
 * Orders breakdowns by the position of their fields in the builder's table.
 */
public class BreakdownComparator implements Comparator<Breakdown>
{
    private AbstractBreakdownBuilder abstractBreakdownBuilder;

    public BreakdownComparator(AbstractBreakdownBuilder abstractBreakdownBuilder)
    {
        this.abstractBreakdownBuilder = abstractBreakdownBuilder;
    }

    @Override
    public int compare(Breakdown a, Breakdown b)
    {
        DataTable2 table = abstractBreakdownBuilder.getTable();
        // The lower index sorts first, and equal indexes compare as zero, for example two
        // breakdowns on the same field.
        return Integer.compare(table.indexOf(a.field.fieldName), table.indexOf(b.field.fieldName));
    }
}
