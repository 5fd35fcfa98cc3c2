/*
 * On each action event, starts the owner's fade-in if the owner is active, then stops its delay
 * timer.
 */
package com.quarelia;

class TimerStopListener implements java.awt.event.ActionListener {
	final OverlayPanel3 owner;

	TimerStopListener(final OverlayPanel3 o)
	{
	    this.owner = o;
	}

	@Override
	public void actionPerformed(final java.awt.event.ActionEvent ae) {
	    if (owner.active) owner.beginFadeIn();
	
	    owner.delayTimer.stop();
	}
}
