/*
 * Each run lowers the tab navigator's opacity by 0.05 and repaints. Once opacity reaches 0.3 or
 * below, it stops its owner and refreshes the view, repainting only in simple mode.
 */
package com.quarelia;

class TabFadeInTask extends UiTask
{
	@Override public void run ()
	{
		final boolean fast=FloatingTabNavigator.isSimpleMode();
		
		// If a popup is open, or the navigator is hidden or not shown, the owner stops at once
		// without any change.
		if (!target.isPopupOpen())
		if (target.isVisible())
		if (target.shown)
		{
			target.opacity-=0.05f;
			
			if (target.opacity <= 0.3f)
			{
				notifyOwner();
				
				target.refreshView();
				
				if (fast)
				{
					target.repaint();
				}
			}
			else
			{
				target.repaint();
			}
			
			return;
		}

		notifyOwner();
	}
	
	
	TabFadeInTask (final FloatingTabNavigator component)
	{
		this.target=component;
	}
	

	final FloatingTabNavigator target;
}
