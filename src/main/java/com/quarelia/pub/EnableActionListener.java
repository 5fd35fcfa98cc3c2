/*
 * Marks the startup listener's window as ready whenever an action event arrives; the event itself
 * is not read.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableActionListener implements ActionListener
{
	final StartupWindowListener	owner;

	EnableActionListener( StartupWindowListener owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.window.setReady( true );
	}
}
