/*
 * Colors table cells by the point count of the fit result in the same row. Selected cells keep the
 * default look and counts below 10 are light gray.
 */
package com.quarelia.standardviews;

import com.quarelia.FitResult;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

class PointCountCellRenderer extends TooltipCellRenderer {
    final ResultDialog model;
    PointCountCellRenderer(ResultDialog model){
        this.model=model;
    }
    @Override
    public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
        if (selected) return this;
        final FitResult fitResult = (FitResult)model.rows.get(row);
        if (fitResult.pointCount<10) {
            setBackground(Color.LIGHT_GRAY);
            return this;
        }
        // Higher counts shade from white toward yellow by their share of the dialog's maximum
        // count. Example: 50 of a maximum of 200 gives 0.25 of the way to yellow.
        setBackground(ColorUtil.interpolate(Color.WHITE, Color.YELLOW, (float)fitResult.pointCount / model.getMaxPointCount()));
        return this;
    }
}
