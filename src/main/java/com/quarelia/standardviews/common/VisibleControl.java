/*
 * A boolean toggle whose refresh, after the superclass refresh, shows and enables it only while
 * the owning menu's model reports itself available.
 */
package com.quarelia.standardviews.common;

import com.quarelia.BooleanToggle;
import com.quarelia.PanelSource;
import com.quarelia.OptionValue;
import com.quarelia.pub.SessionView;

class VisibleControl extends BooleanToggle {
	
	final ViewContextMenu owner;
	
	VisibleControl(ViewContextMenu owner, OptionValue<Boolean> property, SessionView host, PanelSource menu, Boolean defaultValue, String key1, String key2, boolean menuenabled) {
		super(property, host, menu, defaultValue, key1, key2, menuenabled);
		this.owner = owner;
	}

	@Override
	public void refresh6() {
		super.refresh6();
		// Runs after super.refresh6, so availability overrides whatever the base refresh set.
		boolean available = this.owner.owner.getModel().isAvailable();
		this.setVisible(available);
		this.setEnabled(available);
	}

}
