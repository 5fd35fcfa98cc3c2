package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent3;

class ViewRepaintListener extends AbstractStyledView {

	final BaseStandardView owner;

	ViewRepaintListener(BaseStandardView owner) {
		this.owner = owner;
	}

	@Override
	protected void update(ChangeEvent3 ce) {
		owner.repaint();
	}

}
