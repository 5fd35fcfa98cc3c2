/*
 * Action that, when fired, has its DataQuery save from its ActionContext panel, but does nothing
 * when the panel's selection is null.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import com.quarelia.pub.ActionContext;

class SelectAction extends BaseAction {
	final DataQuery manager;
	final ActionContext panel;

	SelectAction(DataQuery target, String text, Icon icon, KeyStroke[] keys, int keyCode, ActionContext panel)
	{
		super(text, icon, keys, keyCode);
		this.manager = target;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (panel.getSelection() == null) return;
		manager.saveFrom(panel);
	}
}
