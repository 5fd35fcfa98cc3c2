package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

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
		if (evt.isRefreshRequired())
		{
			owner.refresh();
		}
	}
	
	final RefreshTarget owner;	
}
