/*
 * Renders a tree node whose user object is a DisplayItem with that item's label, icon, tooltip and
 * colour. Any other node falls back to the superclass for each of the four.
 */
package com.quarelia;

import java.awt.Color;

import javax.swing.Icon;

public class TreeNodeRenderer extends SelectableTreeCellRenderer {
    /**
     * A DisplayItem that returns null here gives null text; the superclass is asked only when the
     * user object is not a DisplayItem.
     */
    @Override
    protected String getText(SelectableNode selectableNode) {
        return selectableNode.getUserObject() instanceof DisplayItem ? ((DisplayItem) selectableNode.getUserObject()).getLabel() : super.getText(selectableNode);
    }

    @Override
    protected Icon getIcon(SelectableNode selectableNode) {
        return selectableNode.getUserObject() instanceof DisplayItem ? ((DisplayItem) selectableNode.getUserObject()).getIcon() : super.getIcon(selectableNode);
    }

    @Override
    protected String getToolTip(SelectableNode selectableNode) {
        return selectableNode.getUserObject() instanceof DisplayItem ? ((DisplayItem) selectableNode.getUserObject()).getToolTip() : super.getToolTip(selectableNode);
    }

    @Override
    protected Color getColor(SelectableNode selectableNode) {
        return selectableNode.getUserObject() instanceof DisplayItem ? ((DisplayItem) selectableNode.getUserObject()).getColor() : super.getColor(selectableNode);
    }
}
