package com.quarelia;

class ForwardingTask extends UiTask
{
	@Override public void run ()
	{
		target.onTimer();
	}

	
	ForwardingTask (final TimerTarget wrapper)
	{
		this.target=wrapper;
	}

	
	final TimerTarget target;
}
