/*
 * Sets each cell's font to bold or plain so that the column named by the owner dialog's first sort
 * key stands out; all other rendering is left to DefaultTableCellRenderer.
 */
package com.quarelia.standardviews;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders cells in bold when their column is the first sort key.
 */
class BoldRowRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean isFocus,int row,int column) {
        super.getTableCellRendererComponent(table,value,isSelected,isFocus,row,column);
        boolean bold = false;
        if (owner.sortKeys.size()>0 && (Integer)owner.sortKeys.get(0) == column) {
            bold = true;
         }
        // A first key of -1-column also selects this column, so column 2 is bold for key 2 or key
        // -3; with no sort keys nothing is bold.
        if (owner.sortKeys.size()>0 && (Integer)owner.sortKeys.get(0) == -1-column) {
            bold = true;
         }
        // The font is derived from the current one, so only the style changes while family and
        // size stay.
        setFont(getFont().deriveFont(bold ? Font.BOLD : Font.PLAIN));
        return this;
    }

    final ResultDialog owner;

    BoldRowRenderer(ResultDialog owner) {
        this.owner = owner;
    }

}
