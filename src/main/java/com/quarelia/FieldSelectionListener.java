package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listens to the field list of an {@link ExpressionEditorPanel}: when another field is chosen, the list of values
 * beside it is filled again with the values of that field (as the panel fills it when it is built).
 */
class FieldSelectionListener implements ItemListener {
	final ExpressionEditorPanel panel;

	final DataTable2 session;

	FieldSelectionListener(ExpressionEditorPanel panel, DataTable2 session) {
		this.panel = panel;
		this.session = session;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			TextEditHelper.fillList(session, panel.fieldCombo, panel.columnCombo);
		}
	}
}
