/*
 * Accepts or rejects rows by index, using a boolean array supplied at construction.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.ItemFilter4;

class BoolArrayRowFilter implements ItemFilter4 {

    final boolean[] values;

    final AbstractExcelExporter view;

    BoolArrayRowFilter(final AbstractExcelExporter obj, final boolean[] array) {

        view = obj;
        values = array;
    }

    @Override
    public boolean accept(final DataTable2 table, final int item) {
        boolean result;
        // Any exception, such as an index that is negative or past the end, rejects the row
        // instead of failing; for example, item 5 on a three-entry array gives false.
        try {
            result = values[item];
        } catch (final Exception ex) {
            result = false;
        }
        return result;
    }
}
