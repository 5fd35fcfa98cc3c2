package com.quarelia;

import java.awt.Component;

class ComponentPanelDialog extends AbstractComponentDialog {
	final ChoiceMenuButton cmb;
	ComponentPanelDialog(ChoiceMenuButton cmb, Component comp, String preposition, DataStore ds) {
		this.cmb = cmb;
		super(comp, preposition, ds);
	}

	@Override
	protected String getTitle() {
		return cmb.refreshSelection();
	}
}
