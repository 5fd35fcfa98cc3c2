/*
 * A CollapsiblePanel around one component that keeps a link to its owning LabelPanel and reports
 * that it can't be toggled.
 */
package com.quarelia.bean;

import com.quarelia.CollapsiblePanel;

import javax.swing.JComponent;

class ComponentWrapper extends CollapsiblePanel {

	ComponentWrapper(LabelPanel w, JComponent wc, String title, boolean canClose, int canCollapse) {
		super(wc, title, canClose, canCollapse);
		this.outer = w;
	}
	
	final LabelPanel outer;
	
	@Override
	protected boolean canToggle() {
		return false;
	}
	
}
