/*
 * On each action event, reads the source's current text and stores it in the target menu item, so
 * the value is taken when the event fires, not when the listener was built.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.quarelia.util.SortableName;

class SelectionActionListener2 implements ActionListener {

	final SortableName source;
	final ChoiceMenuItem2 target;

	SelectionActionListener2(ChoiceMenuItem2 choiceMenuItem, SortableName source) {
		this.target = choiceMenuItem;
		this.source = source;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		target.storeValue(source.getText());
	}
}
