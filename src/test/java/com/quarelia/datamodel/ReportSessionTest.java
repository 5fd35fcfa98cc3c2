/*
 * Checks how ReportSession merges reports. Rows are added under one set of columns and then
 * another, and after open the session serves pages of the merged columns. columns builds column
 * descriptions, and names lists the field names of a page. setColumns, addRow, open, load and
 * release are called in that order.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReportSessionTest {

    private static List<ColumnValueImpl> columns(final String... names) {
        final List<ColumnValueImpl> columns = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Column 0 is text and the others are whole numbers, matching the rows added.
            final DataType2 type = i == 0 ? DataType2.STRING : DataType2.LONG;
            columns.add(new ColumnValueImpl(new FormattedColumn(i, new FieldMeta(names[i], type, null))));
        }
        return columns;
    }

    @Test
    void mergesTheReportsColumnsAndPagesThroughTheirRowsInOrder() throws Exception {
        final ReportSession session = new ReportSession(new TaskQueue());
        session.setColumns(columns("Campaign", "Clicks"));
        session.addRow(Arrays.asList("a", 1L));
        session.addRow(Arrays.asList("b", 2L));
        // The second report shares 'Campaign' and adds 'Impressions'; the merge keeps one
        // 'Campaign' and appends the new column after 'Clicks'.
        session.setColumns(columns("Campaign", "Impressions"));
        session.addRow(Arrays.asList("c", 30L));
        session.open();

        // Pages hold two rows, so the three rows fill one full page and one page with a single
        // row.
        final Position2 first = Position2.atOrigin(Grid.of(2));
        final DataTable page1 = session.load(first, null);
        assertEquals(Arrays.asList("Campaign", "Clicks", "Impressions"), names(page1.getColumns()));
        // Rows from the first report get null in the column they lacked.
        assertEquals(Arrays.asList(Arrays.asList("a", 1L, null), Arrays.asList("b", 2L, null)), page1.getRecords());

        final DataTable page2 = session.load(first.next(), null);
        // The third row fills 'Impressions' and leaves 'Clicks' null.
        assertEquals(Arrays.asList(Arrays.asList("c", null, 30L)), page2.getRecords());
        // Past the last row, load returns null rather than an empty page.
        assertNull(session.load(first.next().next(), null));
        session.release();
    }

    private static List<String> names(final List<FieldMeta> fields) {
        final List<String> names = new ArrayList<>();
        for (final FieldMeta field : fields) {
            names.add(field.name);
        }
        return names;
    }
}
