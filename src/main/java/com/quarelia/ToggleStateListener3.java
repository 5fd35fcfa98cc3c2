/*
 * Item listener that, when the field radio is off, saves the field expression as current text, and
 * enables the field and column combos only while it is on.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleStateListener3 implements ItemListener {
	
	final ExpressionEditorPanel owner;
	
	ToggleStateListener3(ExpressionEditorPanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean fieldSelected = owner.fieldRadio.isSelected();
		if (!fieldSelected) {
			owner.currentText = owner.getFieldExpression();
		}
		owner.fieldCombo.setEnabled(fieldSelected);
		owner.columnCombo.setEnabled(fieldSelected);
		if (fieldSelected) {
			owner.updateTypeRestrictions();
		}
	}
}
