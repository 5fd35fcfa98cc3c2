/*
 * On each timer event, refreshes the owner panel once and then stops the owner's timer.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerStopListener implements ActionListener
{
	final OwnerPanel	owner;

	TimerStopListener( OwnerPanel owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.update();
		owner.timer.stop();
	}
}
