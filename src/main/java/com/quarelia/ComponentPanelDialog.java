/*
 * Dialog built on AbstractComponentDialog whose title is whatever the ChoiceMenuButton's
 * refreshSelection call returns when asked.
 */
package com.quarelia;

import java.awt.Component;

class ComponentPanelDialog extends AbstractComponentDialog {
	final ChoiceMenuButton cmb;
	ComponentPanelDialog(ChoiceMenuButton cmb, Component comp, String preposition, DataStore ds) {
		super(comp, preposition, ds);
		this.cmb = cmb;
	}

	@Override
	protected String getTitle() {
		return cmb.refreshSelection();
	}
}
