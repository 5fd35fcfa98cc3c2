/*
 * A popup trigger for a component. Its menu is created on request by the owning menu field, and it
 * starts with a hide pending.
 */
package com.quarelia.pub;

import com.quarelia.PopupMenuTrigger;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ComponentPopupMenu extends PopupMenuTrigger {
	final ActionMenuField owner;
	ComponentPopupMenu(ActionMenuField owner, JComponent invoker) {
		super(invoker);
		this.owner = owner;
		hidePending = true;
	}
	@Override
	protected JPopupMenu createPopupMenu() {
		return owner.createPopupMenu();
	}
}
