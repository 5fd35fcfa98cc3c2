/*
 * Marks the owning menu for reload whenever a received change event is a data change; other events
 * are ignored.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.StateListener;

class RefreshOnChangeListener implements StateListener {

	final ViewMenu2 owner;
	
	@Override public void handle(ChangeEvent2 ce) {
		if (ce.isDataChange())
			owner.markForReload();
	}

	RefreshOnChangeListener(ViewMenu2 owner) {
		this.owner = owner;
	}

}
