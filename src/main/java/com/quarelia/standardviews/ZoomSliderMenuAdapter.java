/*
 * Popup controller that asks its ZoomSliderButton owner for a new popup menu whenever one is
 * needed, with hidePending switched on.
 */
package com.quarelia.standardviews;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ZoomSliderMenuAdapter extends PopupController
{
	ZoomSliderMenuAdapter(ZoomSliderButton owner, JComponent menu_owner)
	{
		super(menu_owner);
		this.owner = owner;
		hidePending = true;
	}

	final ZoomSliderButton owner;
	
	protected JPopupMenu createPopupMenu()
	{
		return owner.createPopupMenu();
	}
	
}
