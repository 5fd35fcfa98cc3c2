/*
 * Listener that answers every action event by calling update on the owner of the given
 * PageSettingsPanel, ignoring the event.
 */
package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener2 
	implements ActionListener
{
	final PageSettingsPanel owner;
	
	OwnerActionListener2(PageSettingsPanel owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) 
	{
		owner.owner.update();
	}
}
