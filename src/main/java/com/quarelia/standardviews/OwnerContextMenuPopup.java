/*
 * A popup controller that builds a new SessionMenu over the given session view on each request and
 * populates it before returning it. hidePending is set at construction.
 */
package com.quarelia.standardviews;

import com.quarelia.PopupController;
import com.quarelia.pub.SessionView;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class OwnerContextMenuPopup extends PopupController {
	final SessionView menuModel;
	OwnerContextMenuPopup(JComponent component, SessionView view) {
		super(component);
		menuModel = view;
		hidePending = true;
	}
	@Override
	protected JPopupMenu createPopupMenu() {
		SessionMenu result = new SessionMenu(menuModel);
		result.populate();
		return result;
	}
}
