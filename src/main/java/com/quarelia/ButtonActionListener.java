/*
 * Forwards a button's action event to the controller's handler, passing the command of the action
 * item this listener was built for.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener
implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		this.owner.handler.perform(this.source.command);
	}
	
	ButtonActionListener(ActionController controller, ActionItem source)
	{
		this.owner = controller;
		this.source = source;
	}
	
	final ActionItem source;
	final ActionController owner;
}
