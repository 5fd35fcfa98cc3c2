/*
 * BindingSink over the given table whose isAllowed answers false on every call; the BindingHost
 * owner is only stored.
 */
package com.quarelia.standardviews;

import com.quarelia.BindingSink;
import com.quarelia.DataTable2;

class DisabledFeatureAdapter extends BindingSink
{
	DisabledFeatureAdapter(BindingHost owner, DataTable2 context)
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
