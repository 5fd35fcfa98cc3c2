/*
 * Renders table cells as text in a fixed white and dark-grey palette, right-aligning numeric
 * columns and showing a shortened copy of the text as the tooltip. Whether selection colouring and
 * right alignment apply depends on the flag given at construction and on whether ParentPanel's
 * shared string array is set.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import com.quarelia.util.TextUtil;
import com.quarelia.util.TypeTokens;

public class TableCellTextRenderer extends BaseTableCellRenderer {

    private final boolean useDefaultColors;

    /**
     * Passes true for useDefaultColors, so selection colouring stays possible.
     */
    TableCellTextRenderer(final float relFontSize) {
        this(relFontSize, true);
    }

    TableCellTextRenderer(final float relFontSize, final boolean useDefaultColors) {
        super(relFontSize);
        this.useDefaultColors = useDefaultColors;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int rowIndex,
                                                   final int columnIndex) {

        final String[] stringTableRef = ParentPanel.getStrings();
        final Class type = table.getColumnClass(columnIndex);

        boolean selected = isSelected;
        // With default colours off and the string array set, selection is ignored and every row is
        // painted as unselected.
        if (!useDefaultColors) {
            setBackground(Color.WHITE);
            setForeground(Color.DARK_GRAY);
            if (stringTableRef != null) {
                selected = false;
            }
        }

        // A selected row is grey with white text only when the string array is set; otherwise it
        // reverts to the unselected palette.
        if (selected) {
            setBackground(Color.GRAY);
            setForeground(Color.WHITE);
            if (stringTableRef == null) {
                setBackground(Color.WHITE);
                setForeground(Color.DARK_GRAY);
            }
        } else {
            setBackground(Color.WHITE);
            setForeground(Color.DARK_GRAY);
        }

        // The column class is compared by identity with the TypeTokens constants, so any other
        // class stays left-aligned.
        if (type == TypeTokens.INTEGER_TYPE ||
            type == TypeTokens.LONG_TYPE ||
            type == TypeTokens.DOUBLE_TYPE) {
            setHorizontalAlignment(SwingConstants.RIGHT);
            if (stringTableRef == null) {
                setHorizontalAlignment(SwingConstants.LEFT);
            }
        } else {
            setHorizontalAlignment(SwingConstants.LEFT);
        }

        // A null cell shows empty text, and truncateTooltip then returns null, so it gets no
        // tooltip.
        final String text = (value == null ? "" : value.toString());
        setText(text);
        setToolTipText(truncateTooltip(text));
        return this;
    }

    private String truncateTooltip(final String value) {
        if (value.length() == 0) {
            return null;
        } else {
            // 0x64 is 100, the limit passed to TextUtil.truncate before the text is wrapped as
            // HTML for the tooltip.
            return TextUtil.wrapHtml(TextUtil.truncate(value, 0x64));
        }
    }

}
