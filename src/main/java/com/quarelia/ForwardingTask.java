/*
 * Timer task that forwards each run to the animator's onTimer.
 */
package com.quarelia;

class ForwardingTask extends UiTask
{
	@Override public void run ()
	{
		target.onTimer();
	}

	
	ForwardingTask (final Animator wrapper)
	{
		this.target=wrapper;
	}

	
	final Animator target;
}
