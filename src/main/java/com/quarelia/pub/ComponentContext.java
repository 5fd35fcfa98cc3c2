/*
 * Error log menu bound to a data context menu: its settings are the holder's document, its
 * component is the holder's owner, and its update info comes from that document's root.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.ExceptionSnapshot;
import com.quarelia.ErrorLogMenu;

import java.awt.Component;

class ComponentContext extends ErrorLogMenu {

	final DataContextMenu holder;

	ComponentContext(DataContextMenu holder) {
		this.holder = holder;
	}

	@Override
	protected ExceptionSnapshot getUpdateInfo() {
		return getSettings().getRoot().getInfo();
	}

	@Override
	protected Component getComponent() {
		return holder.owner;
	}

	@Override
	public DataTable2 getSettings() {
		return holder.document;
	}

}
