/*
 * Passes change events to a RefreshTarget, calling refresh only when isRefresh is true and
 * ignoring all other events.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.pub.RefreshTarget;

class RefreshOnChangeListener2 implements ChangeHandler
{
	RefreshOnChangeListener2(RefreshTarget r)
	{
		this.owner = r;
	}
	
// -- implementation ...
	
	@Override
	public void handle(ChangeEvent2 evt)
	{
		if (evt.isRefresh())
		{
			owner.refresh();
		}
	}
	
	final RefreshTarget owner;	
}
