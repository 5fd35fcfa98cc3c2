package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TabDelimitedTableTest {

    @Test
    void copiesTheCellsAsTabSeparatedRowsUnderUpperCaseHeadings() {
        // as ClipboardExporter fills it: by column, then by row; the first column and row hold the labels
        final String[][] byColumn = {
            {null, "East", "West"},
            {"Sales", "1", null},
            {"Cost", "3", "4"},
        };
        assertEquals("\tSALES\tCOST\nEAST\t1\t3\nWEST\t\t4\n", new TabDelimitedTable(byColumn).toPlainText());
    }
}
