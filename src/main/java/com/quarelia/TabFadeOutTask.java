/*
 * Each run lowers the opacity by 0.015 and repaints. At zero or below, opacity is clamped to 0,
 * the owner is stopped and the navigator is hidden.
 */
package com.quarelia;

class TabFadeOutTask extends UiTask
{
	@Override public void run ()
	{
		final boolean slow=FloatingTabNavigator.isDefaultMode();
		
		if (!target.isPopupOpen())
		if (target.isVisible())
		if (target.shown)
		{
			target.opacity-=0.015f;
			
			if (target.opacity <= 0)
			{
				target.opacity=0;
				notifyOwner();
				
				target.setVisible(false);
				
				// Repaints after hiding unless default mode is on.
				if (!slow)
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
	
	
	TabFadeOutTask (final FloatingTabNavigator component)
	{
		this.target=component;
	}
	

	final FloatingTabNavigator target;
}
