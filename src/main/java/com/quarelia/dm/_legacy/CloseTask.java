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

	/** The space around the pages and between their controls. */
	void setMargins(int outerGap, int hGap, int vGap) {
		setBorder(javax.swing.BorderFactory.createEmptyBorder(outerGap, outerGap, outerGap, outerGap));
		this.horizontalGap = hGap;
		this.verticalGap = vGap;
	}

	/** The panel that the pages are built for. */
	void setHost(java.awt.Component host) {
		setOwnerComponent(host);
	}
}
