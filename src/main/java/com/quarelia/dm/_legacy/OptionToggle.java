/*
 * Mirrors hover over the target into the owning row panel's expanded flag and redraws its buttons;
 * tracking runs only while the default settings' PROTOCOL_ZIP value is true.
 */
package com.quarelia.dm._legacy;

import com.quarelia.HoverTracker;

import java.awt.Component;

class OptionToggle extends HoverTracker
{
	final ConnectorNode setting;
	final DatasetRowPanel owner;

	OptionToggle( DatasetRowPanel owner, Component target, ConnectorNode setting)
	{
		super(target);

		this.owner = owner;
		this.setting = setting;
	}

	@Override
	protected boolean isTrackingEnabled()
	{
		return setting.getNode().getSettings().getDefault().PROTOCOL_ZIP.getValue();
	}

	@Override
	protected void onHoverChanged( boolean hover)
	{
		// A locked setting keeps its current expanded state.
		if (setting.isLocked()) return;

		owner.expandedFlag = hover;
		owner.updateButtons();
	}
}
