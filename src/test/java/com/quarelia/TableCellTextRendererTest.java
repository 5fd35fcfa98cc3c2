/*
 * Checks that the renderer shows a selected cell with a gray background and right-aligns a column
 * whose class is the integer type token.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarelia.util.TypeTokens;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class TableCellTextRendererTest {

    @Test
    void showsTheSelectionAndAlignsNumbersRight() {
        final JTable table = new JTable(new DefaultTableModel(new Object[][] {{"North", 12L}}, new Object[] {"Region", "Units"}) {
            @Override
            public Class<?> getColumnClass(final int column) {
                // Column 0 holds text and column 1 reports the integer type token.
                return column == 0 ? String.class : TypeTokens.INTEGER_TYPE;
            }
        });
        final TableCellTextRenderer renderer = new TableCellTextRenderer(1f);

        // Arguments: the value 12, selected, not focused, row 0, column 1.
        renderer.getTableCellRendererComponent(table, 12L, true, false, 0, 1);

        assertEquals(Color.GRAY, renderer.getBackground());
        assertEquals(SwingConstants.RIGHT, renderer.getHorizontalAlignment());
    }
}
