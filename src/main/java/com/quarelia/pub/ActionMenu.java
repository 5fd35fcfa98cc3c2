package com.quarelia.pub;

import com.quarelia.FeatureFlags;
import com.quarelia.WheelMenuItem;

import javax.swing.JMenuItem;

class ActionMenu extends RangeException {

    ActionMenu(String text, String commandName) {
        super(text, commandName);
    }

	@Override
	protected JMenuItem createMenuItem(String menuLabel) {
		JMenuItem item = new WheelMenuItem(menuLabel);
        item.addActionListener(new ActionMenuListener(this));
        return item;
	}

    @Override
    protected boolean isEnabled() {
		return super.isEnabled() && FeatureFlags.isActive();
	}

}
