/*
 * A boolean toggle that, each time it refreshes, enables or disables two menu items to match its
 * current option value.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.PanelSource;
import com.quarelia.OptionValue;

import javax.swing.JMenuItem;

class MenuItemEnabler extends BooleanToggle
{
	final StandardViewMenus owner;
	final JMenuItem se;
	final JMenuItem disable;

	MenuItemEnabler ( StandardViewMenus owner, OptionValue<Boolean> property, com.quarelia.pub.SessionView view, PanelSource source, String label, String tooltip, boolean showIcon, JMenuItem disable, JMenuItem se )
	{
		super(property,view,source,label,tooltip,showIcon);
		this.owner = owner;
		this.se = se;
		this.disable = disable;
	}

	@Override public void refresh6 ()
	{
		super.refresh6();
		// Read after the superclass refresh; a false value disables both items together.
		boolean active = getOptionValue();
		disable.setEnabled(active);
		se.setEnabled(active);
	}

}
