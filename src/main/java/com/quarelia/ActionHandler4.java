package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler4 implements ActionListener
{
	final ThemeMenu owner;

	ActionHandler4(final ThemeMenu owner)
	{
		this.owner=owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event)
	{
		PreferencesPanel.show(owner.document);
	}
}
