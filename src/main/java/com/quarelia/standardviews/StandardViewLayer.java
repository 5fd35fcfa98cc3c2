package com.quarelia.standardviews;

import com.quarelia.ChangeHandler;

class StandardViewLayer extends StandardViewPanel2 {
	ChangeHandler handler;

	StandardViewLayer(ViewContainer viewContainer) {
		super(viewContainer);
	}

	@Override
	protected void notifyDescribed() {
	}

	@Override
	protected void notifyRepaint() {
	}
}
