/*
 * Forwards each Swing change event to its target's onStateChanged, dropping the event itself.
 */
package com.quarelia.dm._legacy;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeRelay implements ChangeListener
{
	ChangeRelay(ChangeTarget target)
	{
		this.owner = target;
	}
	@Override
	public void stateChanged(ChangeEvent e)
	{
		owner.onStateChanged();
	}
	final ChangeTarget owner;
}
