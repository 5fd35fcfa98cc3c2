/*
 * Turns an action event, such as a button press, into a toggle of the dialog held by the given
 * DialogLauncher.
 */
package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallbackActionListener implements ActionListener
{
	final DialogLauncher target;
	
	CallbackActionListener(final DialogLauncher target) 
	{
		this.target = target;
	}

	@Override
	public void actionPerformed(final ActionEvent ae)
	{
		target.toggleDialog();
	}
}
