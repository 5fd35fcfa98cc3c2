/*
 * Colours and styles each unselected cell from its row's fit-result R² value after the tooltip
 * base renderer has run. When BeanArrays.current() is null, thresholds pick one style per value,
 * and a label break or return stops each rule early.
 */
package com.quarelia.standardviews;

import com.quarelia.FitResult;
import com.quarelia.bean.BeanArrays;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

class RSquaredCellRenderer extends TooltipCellRenderer {
	
	final ResultDialog model;
	
	RSquaredCellRenderer(ResultDialog model) {
		this.model = model;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		Bean[] flags = BeanArrays.current();
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		Bean[] flagsCopy = flags;
		// Selected cells keep the table's selection styling.
		if (isSelected) {
			return this;
		}
		FitResult t = (FitResult)this.model.rows.get(row);
		// With null flags, 0.0 is light gray, 1.0 is a yellow–orange blend and 0.5 is white
		// interpolated toward yellow. With flags set, every value ends on the interpolation.
		background: {
			if (t.rSquared == 0.0) {
				this.setBackground(Color.LIGHT_GRAY);
				if (flagsCopy == null) {
					break background;
				}
			}
			if (t.rSquared == 1.0) {
				this.setBackground(ColorUtil.blend(Color.YELLOW, Color.ORANGE));
				if (flagsCopy != null) {
					this.setBackground(ColorUtil.interpolate(Color.WHITE, Color.YELLOW, (float)t.rSquared));
				}
			} else {
				this.setBackground(ColorUtil.interpolate(Color.WHITE, Color.YELLOW, (float)t.rSquared));
			}
		}
		// With null flags, 0.1 is gray, 0.5 dark gray and 0.9 black. With flags set, every value
		// ends black.
		foreground: {
			if (t.rSquared < 0.2) {
				this.setForeground(Color.GRAY);
				if (flagsCopy == null) {
					break foreground;
				}
			}
			if (t.rSquared < 0.8) {
				this.setForeground(Color.DARK_GRAY);
				if (flagsCopy != null) {
					this.setForeground(Color.BLACK);
				}
			} else {
				this.setForeground(Color.BLACK);
			}
		}
		// With null flags, 0.0 is italic, 0.3 plain and 0.7 bold. With flags set, each later
		// deriveFont call overrides the earlier one, so every value ends bold.
		if (t.rSquared == 0.0) {
			this.setFont(this.getFont().deriveFont(Font.ITALIC));
			if (flagsCopy == null) {
				return this;
			}
		}
		if (t.rSquared < 0.5) {
			this.setFont(this.getFont().deriveFont(Font.PLAIN));
			if (flagsCopy == null) {
				return this;
			}
		}
		this.setFont(this.getFont().deriveFont(Font.BOLD));
		return this;
	}
}
