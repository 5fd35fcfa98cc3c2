/*
 * Timer task that ticks the highlighter on each run, but skips it whenever the display is limited.
 */
package com.quarelia;

class TargetedTask extends UiTask
{
	@Override public void run ()
	{
		if (DisplayEnvironment.limitedDisplay)
		{
			return;
		}
		
		target.tick();
	}

	
	TargetedTask (final ComponentHighlighter2 component)
	{
		this.target=component;
	}

	
	final ComponentHighlighter2 target;
}
