package com.quarelia.dm._legacy;

import com.quarelia.FontAwareRadioButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor that edits Boolean values with a button, as {@link BooleanCellRenderer} shows them: a click on the
 * button sets the value and ends the edit.
 */
class BooleanCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

	private final FontAwareRadioButton button = new FontAwareRadioButton();

	BooleanCellEditor() {
		button.setHorizontalAlignment(FontAwareRadioButton.CENTER);
		button.addActionListener(this);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		button.setSelected(value != null && ((Boolean) value).booleanValue());
		button.setForeground(table.getSelectionForeground());
		button.setBackground(table.getSelectionBackground());
		return button;
	}

	@Override
	public Object getCellEditorValue() {
		return Boolean.valueOf(button.isSelected());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		stopCellEditing();
	}
}
