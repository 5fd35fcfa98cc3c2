/*
 * Checks that hiding a column of an ActionTarget view and then showing it again leaves each source
 * column shown once, even when a refresh comes in between. The source table has three String
 * columns named c0 to c2 and no rows. The view over it is read-only and has no model.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.quarelia.DataTable2;
import com.quarelia.pub.DescriptorSource;

class ActionTargetTest {

    @Test
    void showingHiddenColumnsAfterARefreshShowsEachColumnOnce() {
        final DataTable2 source = new DataTable2() {
            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public int getRowCount() {
                return 0;
            }

            @Override
            public String getColumnName(final int column) {
                return "c" + column;
            }

            @Override
            public Class<?> getColumnType(final int column) {
                return String.class;
            }

            @Override
            public Object getValue(final int column, final int row) {
                return null;
            }
        };
        // An anonymous view whose table is the source above. createModel returns null, which is
        // enough for counting columns.
        final ActionTarget view = new ActionTarget() {
            @Override
            public DataTable2 getTable() {
                return source;
            }

            @Override
            protected boolean isReadOnly() {
                return true;
            }

            @Override
            protected DescriptorSource createModel() {
                return null;
            }
        };
        view.refresh();
        // With false, hideViews takes column 1 out, so the view shows 2 of the 3 columns.
        view.hideViews(1, false);
        assertEquals(2, view.getColumnCount());

        // the refresh rebuilds all the columns, the hidden one among them
        view.refresh();
        // With true the column comes back. Expecting 3 rather than 4 checks that showing it does
        // not add a second copy of a column the refresh already restored.
        view.hideViews(1, true);
        assertEquals(3, view.getColumnCount());
    }
}
