package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler implements ActionListener
{
	final ThemeMenu owner;

	ActionHandler(final ThemeMenu owner)
	{
		this.owner=owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event)
	{
		PreferencesPanel.show(owner.document);
	}
}
