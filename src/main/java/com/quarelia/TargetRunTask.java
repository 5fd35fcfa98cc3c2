/*
 * Timer task that advances the overlay panel's animation one step per run.
 */
package com.quarelia;

class TargetRunTask extends UiTask
{
	@Override public void run ()
	{
		target.tickAnimation();
	}
	
	
	TargetRunTask (final OverlayPanel3 component)
	{
		this.target=component;
	}
	

	final OverlayPanel3 target;
}
