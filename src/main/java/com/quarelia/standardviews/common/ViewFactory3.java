/*
 * Helpers for placing labels: a count-quartering rule and creation of a fitted text label for a
 * point or cluster. The label text comes from one table column, and an ObjectGrid records which
 * screen cells are taken so later labels can avoid them.
 */
package com.quarelia.standardviews.common;

import com.quarelia.DataTable2;
import com.quarelia.WrappedText;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectGrid;
import com.quarelia.util.ValueUtils;

import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class ViewFactory3 {

    /** Returns a quarter of the given count, but at least one when the count is positive. */
    public static int quarterCount(int total) {
        // Integer division truncates: 10 gives 2, 3 gives 0 and is raised to 1, 0 gives 0, and -8
        // gives -2.
        int qc = total / 4;

        // a positive total gives at least one
        if (total > 0) qc = Math.max(1, qc);

        return qc;
    }

    public static WrappedText createView(DataTable2 table, int m_column, Object item, ViewTransform vt, ObjectGrid grid, LabelFitter labelFitter, Shape r, Font font) {
        String label = buildLabel(table, m_column, item);

        if (label == null) return null;

        // skip the label if its anchor point is already taken by another object
        if (item instanceof CellKind) {
            // A copy is transformed in place, so the item's own location is not changed.
            Point2D.Float chartcoord = ((CellKind) item).copyLocation();
            
            vt.inverseTransformPoint(chartcoord, chartcoord);
            // The coordinates are truncated to ints to address a grid cell; a cell holding the
            // item itself does not block it.
            Object labelCanvasObject = grid.getAt((int)chartcoord.x, (int) chartcoord.y);
            if (labelCanvasObject != null && labelCanvasObject != item) {
                return null;
            }
        }
        
        WrappedText wt = labelFitter.fitLabel(label, r, item, font);
        if (wt == null) return null;
        
        // The label's bounds are marked only after a successful fit, so later calls see this label
        // as an obstacle.
        grid.markShapeWith(wt.getBounds(), wt);

        return wt;
    }

    private static final String encodedLabel = decode("");

    /** Reverses the XOR encoding of a string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 88;
                    break;
                case 4:
                    key = 82;
                    break;
                case 5:
                    key = 50;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (4 ^ key));
        }
        return new String(chars).intern();
    }

    private static String buildLabel(DataTable2 table, int m_column, Object clusterOrPoint) {
        boolean useLegacyRendering = AbstractGraphRenderer.isLegacyMode(); 
        // A negative column means no label.
        if(m_column < 0) return null;

        CellKind cluster = null;

        // Unpack CellKind
        if (clusterOrPoint instanceof CellKind) {
            cluster = (CellKind) clusterOrPoint;
            if(useLegacyRendering){
                cluster = ((GridCell)clusterOrPoint).kind;
            }
        } else {
            // An item that is not a CellKind is taken to be a GridCell, and its kind is used.
            cluster = ((GridCell)clusterOrPoint).kind;
        }

        String label = null;
        if (cluster instanceof IndexedPoint) {
            // A single point is labeled with its row's formatted value.
            label = table.formatValue(m_column, ((IndexedPoint) cluster).getRow(), false);
            
        } else {
            // will be PointCluster
            PointCluster partitionset = (PointCluster) cluster;
            // check to see if all the points of the cluster have the same value
            Object proposed = null;

            boolean allEquals = true;

            // The loop compares each value with the first one and stops as soon as one differs.
            for (int i = 0; allEquals && i < partitionset.getPointCount(); i++) {
                Object obj = table.getValue(m_column, partitionset.typeAt(i));
                if (i == 0) {
                    proposed = obj;
                    if (!useLegacyRendering) {
                        continue;
                    }
                }

                if (!ValueUtils.equalObjects(proposed, obj)) {
                    allEquals = false;
                }
                if(useLegacyRendering) {
                	break;
                }
            }
            // Example: rows holding "A" and "A" are labeled "A", while "A" and "B" give the
            // localized message text instead; a shared null value gives no label.
            if (allEquals) {
                if(proposed == null) return null;
                label = table.formatValue(m_column, proposed, false);
            } else {
                label = Messages.getString(encodedLabel) + "";
            }
        }
        return label;
    }


}
