/*
 * A named menu whose popup button is built over its own popup menu; on each refresh the popup is
 * asked to update if dirty.
 */
package com.quarelia.util;

import com.quarelia.BaseMenu;
import com.quarelia.pub.ActionContext;

class ContextMenu extends BaseMenu {

	final BaseMenu self = this;
	
	final ActionContext owner;
	
	final LocaleMenu popup;
	
	ContextMenu(String name, ActionContext owner) {
		super(name);
		this.owner = owner;

		popup = new PopupMenuButton(this, owner, self.getPopupMenu(), true, true);
	}

	@Override
	protected void onInit() {
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		
		popup.updateIfDirty();
	}

}
