/*
 * Action that reports true only while the split container has a selected item. perform returns
 * false whenever getSelectedItem yields null.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;

import java.awt.Color;
import java.awt.event.ActionEvent;

class SelectionAction extends BaseAction2 {
	final SplitContainer selection;
	
	SelectionAction(final String text, final Color color, final boolean use, final boolean needsComponentIsVisible, final SplitContainer selection) {
		super(text, color, use, needsComponentIsVisible);
		this.selection = selection;
	}
	
	@Override
	public boolean perform(final ActionEvent e) {
		return this.selection.getSelectedItem() != null;
	}
}
