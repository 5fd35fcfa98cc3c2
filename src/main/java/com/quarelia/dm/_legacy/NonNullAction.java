/*
 * Action that reports true only while the result view panel has a selected item. Each call to
 * perform checks getSelectedItem against null afresh.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;

import java.awt.Color;
import java.awt.event.ActionEvent;

class NonNullAction extends BaseAction2 {
	final ResultViewPanel condition;
	
	NonNullAction(final String text, final Color color, final boolean use, final boolean needsComponentIsVisible, final ResultViewPanel manager) {
		super(text, color, use, needsComponentIsVisible);
		this.condition = manager;
	}
	
	@Override
	public boolean perform(final ActionEvent e) {
		return this.condition.getSelectedItem() != null;
	}
}
