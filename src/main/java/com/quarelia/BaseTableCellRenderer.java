package com.quarelia;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/** A table cell renderer (a label) whose font is the tables' font scaled by a factor. */
public class BaseTableCellRenderer extends DefaultTableCellRenderer
{
    public BaseTableCellRenderer(final float relFontSize)
    {
        Font font = UIManager.getFont("Table.font");
        if (font == null)
        {
            font = getFont();
        }
        if (font != null)
        {
            setFont(font.deriveFont(font.getSize2D() * relFontSize));
        }
    }
}
