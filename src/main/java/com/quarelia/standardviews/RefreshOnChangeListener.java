package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

class RefreshOnChangeListener implements ChangeHandler {

	final ViewMenu2 owner;
	
	@Override public void handle(ChangeEvent2 ce) {
		if (ce.isDataChange())
			owner.markForReload();
	}

	RefreshOnChangeListener(ViewMenu2 owner) {
		this.owner = owner;
	}

}
