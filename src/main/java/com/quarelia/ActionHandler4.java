package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler4 implements ActionListener
{
	final ThemeMenu owner;

	/** The row list editor whose add button this is (null for the theme menu's item). */
	final RowListEditorPanel<?, ?> panel;

	ActionHandler4(final ThemeMenu owner)
	{
		this.owner=owner;
		this.panel=null;
	}

	ActionHandler4(final RowListEditorPanel<?, ?> panel)
	{
		this.owner=null;
		this.panel=panel;
	}

	@Override
	public void actionPerformed(final ActionEvent event)
	{
		if (panel != null) {
			panel.addNewRow();
			return;
		}
		PreferencesPanel.show(owner.document);
	}
}
