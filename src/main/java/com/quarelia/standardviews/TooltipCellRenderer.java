/*
 * Renders a cell as the default renderer does and sets its tooltip to the value's text, so a null
 * value shows the tooltip "null".
 */
package com.quarelia.standardviews;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class TooltipCellRenderer extends DefaultTableCellRenderer {
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		this.setToolTipText(String.valueOf(value));
		
		return this;
	}
	
}
