package com.quarelia.pub;

import com.quarelia.SelectorSet;

class ConfirmAction implements Callback3 {

	ConfirmAction(DockLayoutPanel p) {
		this.layout=p;
	}

	final DockLayoutPanel layout;


	@Override
	public void execute() {
		layout.model.getBus().post(new SelectorSet(ColorUtil.changeEvent, layout.model));
		layout.hideAll();
	}

}
