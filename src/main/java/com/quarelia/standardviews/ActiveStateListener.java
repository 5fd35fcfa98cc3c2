/*
 * Tells the owning menu to sync its group items when a change event concerns the menu's host and
 * the ACTIVE change type, and reports itself active only while the menu's dataListener is
 * non-null.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEventListener;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeType;

class ActiveStateListener implements ChangeEventListener {
	
	final StandardViewMenu owner;

	ActiveStateListener(StandardViewMenu owner) {
		this.owner = owner;
	}

	@Override
	public void handle(ChangeEvent2 event) {
		if (event.concerns(owner.host, ChangeType.ACTIVE))
			owner.syncGroupItems();
	}
	
	@Override
	public boolean isActive() {
		return owner.dataListener != null;
	}
}
