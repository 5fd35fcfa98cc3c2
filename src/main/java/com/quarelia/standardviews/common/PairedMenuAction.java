/*
 * Menu toggle for a boolean option that also enables or disables two further menu items to match
 * its checked state.
 */
package com.quarelia.standardviews.common;

import com.quarelia.BooleanToggle;
import com.quarelia.PanelSource;
import com.quarelia.OptionValue;
import com.quarelia.pub.SessionView;

import javax.swing.JMenuItem;

class PairedMenuAction extends BooleanToggle
{
	final JMenuItem firstItem;
	final JMenuItem secondItem;
	final LabelTheme owner;
	
	/**
	 * The owner and the two items are kept as given, and the remaining arguments pass unchanged to
	 * the BooleanToggle constructor.
	 */
	PairedMenuAction(
		final LabelTheme owner,
		final OptionValue<Boolean> property,
		final SessionView sessionView,
		final PanelSource panelSource,
		final Boolean isDefaultValueStoredInProject,
		final String shortTitle,
		final String longTitle,
		final boolean showFirstDivider, 
		final JMenuItem firstItem,
		final JMenuItem secondItem
		) 
	{
		super(property, sessionView, panelSource, isDefaultValueStoredInProject, shortTitle, longTitle, showFirstDivider);
		this.owner = owner;
		this.firstItem = firstItem;
		this.secondItem = secondItem;
	}
	
	@Override
	public void refresh6() 
	{
		// The superclass refresh runs first. Both items then follow the checked state as it stands
		// afterwards, so an unchecked toggle disables both.
		super.refresh6();
		
		final boolean enabled = isChecked();
		
		firstItem.setEnabled(enabled);
		secondItem.setEnabled(enabled);
	}
}
