/*
 * A boolean toggle that shows and enables itself only while the document settings' refresh option
 * is enabled.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.PanelSource;
import com.quarelia.OptionValue;

class RefreshToggle extends BooleanToggle
{

	final DelayedRepaintPanel owner;

	RefreshToggle ( DelayedRepaintPanel owner, OptionValue<Boolean> property, com.quarelia.pub.SessionView view, PanelSource source, String label, String tooltip, boolean showIcon )
	{
		super(property, view, source, label, tooltip, showIcon);
		this.owner = owner;
	}

	@Override
	public void refresh6 ()
	{
		super.refresh6();
		// Read from the owner's view document on every refresh, so a change to the setting shows
		// at the next refresh.
		boolean visible = owner.view.document.getSettings().refreshOption.getValue().isEnabled();
		setVisible(visible);
		setEnabled(visible);
	}

}
