/*
 * Callback that notifies the layout model's document of a layout-tree change and then hides every
 * panel of the layout.
 */
package com.quarelia.pub;

import com.quarelia.SelectorSet;

class ConfirmAction implements Callback3 {

	ConfirmAction(DockLayoutPanel p) {
		this.layout=p;
	}

	final DockLayoutPanel layout;


	@Override
	public void execute() {
		// Listeners see the change before the panels are hidden.
		layout.model.getDocument().fireChange(new SelectorSet(ColorUtil.LAYOUT_TREE, layout.model));
		layout.hideAll();
	}

}
