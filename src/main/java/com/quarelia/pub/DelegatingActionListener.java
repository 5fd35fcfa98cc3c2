/*
 * Routes every action event on the owner source menu to its failUnsupported method, without
 * reading the event.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener
{
	final SourceMenu	owner;

	DelegatingActionListener( SourceMenu owner )
	{
		this.owner = owner;

	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.failUnsupported();
	}
}
