/*
 * Renders each column header with one shared label component: centred title text, the header's
 * colours when the table has a header, and the look and feel's header cell border.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * The renderer of the column headers of a {@link DataTableView}: the column's title, centred, in the
 * header's colours and border.
 */
public class TableHeaderTextRenderer extends BaseTableCellRenderer {

    TableHeaderTextRenderer(final float relFontSize) {
        super(relFontSize);
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int rowIndex,
                                                   final int columnIndex) {
        // The table may be null; then the colours of the previous call stay.
        final JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setBackground(header.getBackground());
            setForeground(header.getForeground());
        }
        // Read on each call, so the border follows the current look and feel's defaults.
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        // A null value shows as empty text, not "null".
        setText(value == null ? "" : value.toString());
        // The same component serves every cell; selection and focus change nothing.
        return this;
    }
}
