/*
 * Popup controller that shows its menu only while the ViewSettingsMenu owner is collapsed,
 * rebuilding the menu first; when the owner is expanded, it resets the ProjectDocument guard and
 * refuses to show.
 */
package com.quarelia.standardviews;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Shows the popup menu only while the owner is collapsed; otherwise resets
 * the guard instead.
 */
class GuardedPopupMenuAdapter extends PopupController
{
	GuardedPopupMenuAdapter(final ViewSettingsMenu owner, final JPopupMenu menu, final JComponent main_component, final ProjectDocument initializable)
	{
		super(menu, main_component);
		this.owner = owner;
		this.guard = initializable;
	}
	
	final ViewSettingsMenu owner;
	final ProjectDocument guard;
	
	protected boolean canShow(JComponent menu_owner)
	{
		if (!super.canShow(menu_owner))
			return false;
		// The base controller's veto is checked first, so the guard is reset only when the menu
		// would otherwise have been allowed.
		if (!owner.getCollapsed())
		{
			guard.resetState();
			return false;
		}
		return true;
	}
	
	protected void onBeforeShow(final JPopupMenu menu, final JComponent main_component)
	{
		super.onBeforeShow(menu, main_component);
		if (owner.getCollapsed())
			owner.rebuildMenu();
	}
	
}
