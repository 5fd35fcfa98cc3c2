/*
 * Reports valid exactly when the panel's busy flag is false, read on each call.
 */
package com.quarelia;

import com.quarelia.util.Checkable;

class NotHiddenPredicate implements Checkable {
	final AsyncPanel panel;
	NotHiddenPredicate(AsyncPanel panel) {
		this.panel = panel;
	}
	@Override public boolean isValid() {
		return !panel.busy;
	}
}
