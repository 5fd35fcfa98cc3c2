/*
 * Tree cell editor that, for NamedTreeNode values, takes the editing icon from the renderer's
 * chooseIcon and sets the text offset to icon width plus the renderer's icon-text gap, after the
 * default offset logic runs.
 */
package com.quarelia;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;

public class IconTreeCellEditor extends DefaultTreeCellEditor {
    private IconTreeCellRenderer iconSource;

    public IconTreeCellEditor(JTree jtree, IconTreeCellRenderer iconsource) {
        super(jtree, iconsource);
        iconSource = iconsource;
    }

    @Override
    protected void determineOffset(JTree jtree, java.lang.Object value, boolean bln, boolean bln1, boolean bln2, int i) {
        super.determineOffset(jtree, value, bln, bln1, bln2, i);
        // other nodes (a NodeTree's TreeNode) keep the renderer's icon and offset set by super
        if (value instanceof NamedTreeNode) {
            // bln1 is the expanded flag of determineOffset.
            editingIcon = iconSource.chooseIcon((NamedTreeNode) value, bln1);
            offset = iconSource.getIconTextGap() + editingIcon.getIconWidth();
        }
    }
}
