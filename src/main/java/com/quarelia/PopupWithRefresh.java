/*
 * Popup handler for an AbstractItemSelector that has the selector refresh itself before each show.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PopupWithRefresh extends LazyPopupHandler
{
	PopupWithRefresh(AbstractItemSelector owner, WrapperPane menu, JComponent button)
	{
		super(menu, button);
		this.owner = owner;
	}

	@Override
	protected boolean canShow(JComponent parent)
	{
		if(!super.canShow(parent))
			return false;

		// When the selector is flagged editable, this show is refused and the flag is cleared, so
		// only the next request can open the popup.
		if(owner.editable)
		{
			owner.editable = false;
			return false;
		}

		return true;
	}

	@Override
	protected void onBeforeShow(JPopupMenu menu, JComponent source)
	{
		super.onBeforeShow(menu, source);
		// reset3 runs after the base preparation, just before the menu appears.
		owner.reset3();
	}

	final AbstractItemSelector owner;
}
