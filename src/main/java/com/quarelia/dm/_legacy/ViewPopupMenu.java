/*
 * Popup controller that leaves menu construction to the owning view's createPopupMenu and sets the
 * inherited hidePending flag when constructed.
 */
package com.quarelia.dm._legacy;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.quarelia.PopupController;

class ViewPopupMenu extends PopupController
{
	final LegacyDataManagerView owner;
	
	ViewPopupMenu(LegacyDataManagerView owner, final JComponent okSource)
	{
		super(okSource);
		this.owner = owner;
		
		hidePending = true;
	}
	
	
	@Override
	protected JPopupMenu createPopupMenu()
	{
		return owner.createPopupMenu();
	}
	
}
