/*
 * Data selector that, after each base update, calls the owner's updateLeft and then its
 * refreshView.
 */
package com.quarelia;

import java.util.List;

class RefreshItem
		extends DataSelector
{
	RefreshItem(OwnerForm owner, DataTable2 provider, List children)
	{
		super(provider, children);
		this.owner = owner;
	}
	final OwnerForm owner;
	
	@Override
	protected void onUpdate()
	{
		super.onUpdate();
		owner.updateLeft();
		owner.refreshView();
	}
}
