/*
 * Action built with text, icon, key strokes and a key code that asks its document panel to close
 * the current document.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class NotifyAction extends BaseAction
{
	final DocumentPanel controller;
	
	NotifyAction(DocumentPanel controller, String text, Icon icon, KeyStroke[] keys, int keyCode)
	{
		super(text, icon, keys, keyCode);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		controller.closeDocument();
	}

}
