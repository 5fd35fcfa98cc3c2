/*
 * Action that asks the view's controller to refresh that same view.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

class RefreshAction extends BaseAction
{
	final ViewPanel view;

	RefreshAction(ViewPanel target, String text)
	{
		super(text);
		this.view = target;
	}

	public void actionPerformed(ActionEvent e) 
	{
		view.controller.refresh(view);
	}
		
}
