/*
 * Supplies a WheelMenuItem that reports choices to an ActionMenuListener built around this menu.
 * The menu stays available only while both the inherited check and FeatureFlags.isActive() pass.
 * It also holds a Runnable reached through getAction and setAction.
 */
package com.quarelia.pub;

import com.quarelia.AbstractMenuAction;
import com.quarelia.FeatureFlags;
import com.quarelia.WheelMenuItem;

import javax.swing.JMenuItem;

class ActionMenu extends AbstractMenuAction {

    ActionMenu(String text, String commandName) {
        super(text, commandName);
    }

	@Override
	protected JMenuItem buildItem(String menuLabel) {
		JMenuItem item = new WheelMenuItem(menuLabel);
        item.addActionListener(new ActionMenuListener(this));
        return item;
	}

    @Override
    protected boolean isAvailable() {
		// Short-circuits, so the feature flag is read only when the base check already passes.
		return super.isAvailable() && FeatureFlags.isActive();
	}

    /** What choosing the item runs (ActionMenuListener); set by whoever offers the item, nothing until then. */
    private Runnable action;

    public Runnable getAction() {
        return action;
    }

    public void setAction(Runnable action) {
        this.action = action;
    }

}
