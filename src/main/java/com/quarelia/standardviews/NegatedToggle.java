/*
 * A boolean toggle that inverts its option in both directions, so the control shows checked while
 * the stored value is false.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.PanelSource;
import com.quarelia.OptionValue;

class NegatedToggle extends BooleanToggle
{

	final ViewPopupMenu owner;

	NegatedToggle ( ViewPopupMenu owner, OptionValue<Boolean> property, com.quarelia.pub.SessionView view, PanelSource source, Boolean initialValue, String label, String tooltip, boolean showIcon )
	{
		super(property, view, source, initialValue, label, tooltip, showIcon);
		this.owner = owner;
	}

	@Override protected void setOptionValue ( boolean value )
	{
		// Paired with the negated read below, so setting a value and reading it back agree.
		super.setOptionValue(!value);
	}

	@Override protected boolean getOptionValue ()
	{
		return !super.getOptionValue();
	}

}
