package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class TooltipTree extends JTree {

    public TooltipTree() {
        ComponentUtil.configure(this);
    }

    @Override
    public Point getToolTipLocation(MouseEvent event) {

        // If there is no tooltip text at this location, then the tooltip will not appear at all.
        if (this.getToolTipText(event) == null) {
            return new Point(Integer.MAX_VALUE, Integer.MAX_VALUE); // this effectively hides the tooltip
        }

        // If there is an event, see if its cell renderer component is a Selectable3.
        if (event != null) {

            // See if there is a row at this location.
            final Point p = event.getPoint();
            final int rowNumber = this.getRowForLocation(p.x, p.y);
            final TreeCellRenderer r = this.getCellRenderer();
            if (rowNumber != -1 && r != null) {

                // If there is, then we'll make sure it's a Selectable3 before owning up to it.
                final TreePath path = this.getPathForRow(rowNumber);
                final Object item = path.getLastPathComponent();
                final Component c = r.getTreeCellRendererComponent(this, item, this.isRowSelected(rowNumber), this.isExpanded(rowNumber), this.getModel().isLeaf(item), rowNumber, true);
                if (!(c instanceof Selectable3)) {
                    return super.getToolTipLocation(event);
                }

                // If it's a Selectable3, ask IT to tell US what location the tooltip should be at.
                final Point tfPoint = ((Selectable3)c).getToolTipLocation(this, path);
                if (tfPoint != null) {
                    return tfPoint;
                }

                // If the Selectable3 didn't help, we use the default location.
            }
        }
        return super.getToolTipLocation(event);
    }

    private static int[] offsets;

    public static void setOffsets(int[] offsets) {
        TooltipTree.offsets = offsets;
    }

    public static int[] getOffsets() {
        return offsets;
    }

    static {
        if (getOffsets() == null) {
            setOffsets(new int[3]);
        }
    }
}
