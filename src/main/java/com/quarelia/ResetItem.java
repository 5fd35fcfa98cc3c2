/*
 * Data selector that refreshes its owning plot panel's view after each base update.
 */
package com.quarelia;

class ResetItem extends DataSelector
{
	final HoverPlotPanel owner;
	
	ResetItem(HoverPlotPanel owner, DataTable2 provider, TypeFilter scope)
	{
		super(provider, scope);
		this.owner = owner;
	}
	
	@Override
	protected void onUpdate()
	{
		super.onUpdate();
		owner.refreshView();
	}
}
