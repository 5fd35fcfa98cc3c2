/*
 * Reacts when the current-time radio changes, in either direction.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener3 implements ItemListener {
	final ExpressionEditorPanel owner;
	SelectionListener3(ExpressionEditorPanel owner) {
		this.owner = owner;
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean currentTime = owner.currentTimeRadio.isSelected();
		// On deselection it saves the current time expression into currentText; on selection it
		// updates the type restrictions instead.
		if(!currentTime)
			owner.currentText = owner.getCurrentTimeExpression();		
		if(currentTime)
			owner.updateTypeRestrictions();
	}
}
