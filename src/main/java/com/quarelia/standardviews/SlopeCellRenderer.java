/*
 * Draws each cell of a ResultDialog's slope column right-aligned, in grey where the row's fit has
 * no formula.
 */
package com.quarelia.standardviews;

import com.quarelia.FitResult;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/** Renders the slope column of a {@link ResultDialog}: right-aligned, grey for rows without a formula. */
class SlopeCellRenderer extends TooltipCellRenderer {

	final ResultDialog model;

	SlopeCellRenderer(ResultDialog model) {
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		setHorizontalAlignment(SwingConstants.RIGHT);
		// Selected cells keep the colours the superclass set.
		if (isSelected) {
			return this;
		}
		// row indexes model.rows directly, so that list must hold FitResult rows in table order.
		final FitResult fitResult = (FitResult) model.rows.get(row);
		setForeground(fitResult.formula == null ? Color.GRAY : Color.BLACK);
		return this;
	}
}
