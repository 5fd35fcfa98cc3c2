/*
 * Panel factory that answers only the session chart key, returning the owner's session view, and
 * returns null for any other key.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.ChartKind;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ViewFactory2;

class OwnerPanelFactory extends ViewFactory2 {
	final PanelOwner owner;

	OwnerPanelFactory(PanelOwner owner) {
		this.owner = owner;
	}

	@Override
	public SessionView createPanel(String key, int s) {
		if (key.equals(ChartKind.SESSION.getKey()))
			return owner.getSessionView();
		return null;
	}

}
