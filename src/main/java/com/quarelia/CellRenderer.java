package com.quarelia;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A cell of a breakdown view (BreakdownView.createCell): the values of one column of the view. {@link AbstractValue}
 * holds what a cell does.
 * <p>
 * Made with a table's model ({@link #CellRenderer(TableModel)}), the same name stands for the renderer of a table of
 * text cells (CellCursorTable): it draws each cell as a label and measures the text that a column shows.
 */
public class CellRenderer implements TableCellRenderer
{
    /** The label that draws the cells of a text table; none for a breakdown cell. */
    private final DefaultTableCellRenderer label;

    /** The font that the cells of a text table are drawn in. */
    private final Font font;

    /** A breakdown cell. */
    protected CellRenderer()
    {
        this.label = null;
        this.font = null;
    }

    /**
     * The renderer of the cells of a table of text with the given model. The text is shown in a fixed-width font: the
     * table places its cursor between characters by their count (CellCursorTable.updateHover).
     */
    public CellRenderer(TableModel model)
    {
        this.label = new DefaultTableCellRenderer();
        this.font = new Font(Font.MONOSPACED, Font.PLAIN, this.label.getFont().getSize());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        final Component component = label.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        label.setFont(font);
        return component;
    }

    /** The label showing the text (in bold where asked), whose preferred size is the room the text takes. */
    public Component measure(String text, boolean bold)
    {
        label.setText(text);
        label.setFont(bold ? font.deriveFont(Font.BOLD) : font);
        return label;
    }

    /** The font that the cells are drawn in. */
    public Font getFont()
    {
        return font;
    }

    /** The metrics of the font as the cells are drawn. */
    public FontMetrics getFontMetrics(Font font)
    {
        return label.getFontMetrics(font);
    }
}
