/*
 * Swing action listener that, when fired, deletes a query by passing its stored target and view
 * request to QueryActions.deleteQuery, ignoring the event itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder20 implements ActionListener
{
	final PopupTreeView outer;
	final ActionTarget2 target;
	final ViewTarget request;
	ActionForwarder20(PopupTreeView outer, ActionTarget2 target, ViewTarget request)
	{
		super();
		this.outer = outer;
		this.target = target;
		this.request = request;
	}
	@Override
	public void actionPerformed(final ActionEvent env)
	{
		QueryActions.deleteQuery(this.target,this.request);
	}
}
