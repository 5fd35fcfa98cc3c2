package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Calls a method when changes occur.
 */
class OwnerChangeListener implements ChangeListener
{
	
	final ChangeSource owner;

	/**
	 * Constructor for OwnerChangeListener.
	 * 
	 * @param owner the owner
	 */
	OwnerChangeListener(ChangeSource owner)
	{
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
		owner.updatePopupVisibility();
	}
}
