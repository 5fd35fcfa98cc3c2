/*
 * Table cell renderer that shows the node data of TreePath2 values instead of the path objects.
 * Every other value goes straight to the default label rendering.
 */
package com.quarelia.dm._legacy;

import com.quarelia.TreePath2;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class UnwrappingCellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// unwrap if necessary:
		if (value instanceof TreePath2) {
			// Reassigning the parameter lets the single super call below handle both wrapped and
			// plain values.
			value = ((TreePath2) value).getNodeData();
		}

		// render the value:
		return (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
	}

}
