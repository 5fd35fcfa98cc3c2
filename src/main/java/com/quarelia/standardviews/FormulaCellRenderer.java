/*
 * Shades the cells of a ResultDialog row by that row's fit formula value. The background blends
 * from white toward red for negative values and toward green for positive ones, and selected cells
 * keep the selection colours.
 */
package com.quarelia.standardviews;

import com.quarelia.FitResult;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

class FormulaCellRenderer extends TooltipCellRenderer {
	
	final ResultDialog owner;
	
	FormulaCellRenderer(ResultDialog owner) {
		this.owner = owner;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Bean[] refs = Registry.getBeans();
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		if (isSelected) return this;
		
		FitResult trend = (FitResult) this.owner.rows.get(row);
		
		if (!trend.isValid()) {
			this.setBackground(Color.WHITE);
			if (refs==null) return this;
		}

		if (trend.formula == null) {
			this.setBackground(Color.GRAY);
			if (refs==null) return this;
		}
		
		if (trend.formula.isInfinite()) {
			this.setBackground(Color.LIGHT_GRAY);
			if (refs==null) return this;
		}
				
		double r = trend.formula.doubleValue();
		Color side = r < 0 ? Color.red : Color.green;
		double mag = Math.abs(r);
		// The blend is half the magnitude up to 1 and 1 - 0.5/magnitude above it, so both meet at
		// 0.5 for magnitude 1; with refs null, magnitude 2 gives 0.75.
		float a = (float) (mag>1 ? (1d-(0.5)/mag) * (refs==null ? 1 : 0.5) : mag * 0.5);
		this.setBackground(ColorUtil.interpolate(Color.WHITE, side, a));
		
		return this;
	}
}
