package com.quarelia.dm._legacy;

import com.quarelia.AbstractFormPanel;
import com.quarelia.Callback4;
import com.quarelia.UiException;

class CloseTask extends AbstractFormPanel {

	final BaseTogglePanel outer;

	CloseTask(BaseTogglePanel outer, Callback4 callback) {
		super(callback);
		this.outer = outer;
	}

	@Override
	protected void initContent() throws UiException {
		outer.buildComponents();
	}
}
