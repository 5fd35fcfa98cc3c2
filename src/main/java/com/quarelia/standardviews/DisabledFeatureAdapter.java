package com.quarelia.standardviews;

import com.quarelia.BindingSink;
import com.quarelia.Context2;

class DisabledFeatureAdapter extends BindingSink
{
	DisabledFeatureAdapter(BindingHost owner, Context2 context)
	{
		super(context);
		this.owner = owner;
	}
	
	final BindingHost owner;

	protected boolean isAllowed()
	{
		return false;
	}
	
}
