/*
 * Creates panels: every call returns a new legacy DocumentView whatever the name or context; the
 * owner is only stored.
 */
package com.quarelia.datamodel;

import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;

class LegacySourceFactory extends ViewFactory2 {
	
	final DataManagerApp owner;
	
	LegacySourceFactory(final DataManagerApp owner) {
		this.owner = owner;
	}
	
	@Override
	public SessionView createPanel(String name, int ctx) {
		return new com.quarelia.dm._legacy.DocumentView();
	}
	
}
