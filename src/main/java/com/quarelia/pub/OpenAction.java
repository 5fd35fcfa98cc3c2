/*
 * Menu action that prepares its calendar settings panel through PanelSupport and then asks
 * MenuHelper to select an empty menu path on the owning frame's root menu.
 */
package com.quarelia.pub;

import com.quarelia.MenuHelper;
import com.quarelia.PanelSupport;
import com.quarelia.util.PrefixedAction;

import java.awt.event.ActionEvent;

class OpenAction extends PrefixedAction {
	final CalendarSettingsPanel owner;

	OpenAction(CalendarSettingsPanel owner, String prefix) {
		super(prefix);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PanelSupport.prepare(owner);
		MenuHelper.selectMenuPath(owner.owner.frame.menuRoot.getMenu(), new String[0]);
	}
}
