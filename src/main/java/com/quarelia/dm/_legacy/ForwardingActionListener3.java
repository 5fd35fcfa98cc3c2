/*
 * Adapts an OverlaySelectorBase to ActionListener: every action event, whatever its source, is
 * forwarded to the owner's handleAction.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener3 implements ActionListener
{
	final OverlaySelectorBase owner;
	ForwardingActionListener3( OverlaySelectorBase owner0 )
	{
		owner = owner0;
	}
	
	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.handleAction();
	}
}
