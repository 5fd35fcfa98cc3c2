/*
 * After each base update, tells the owner's parent that the owner changed, then has the owner
 * rebuild and refresh its view, in that order.
 */
package com.quarelia;

import java.util.List;

public class ModelItem
		extends DataSelector
{
	ModelItem(FieldMappingPanel2 owner, DataTable2 client, List children)
	{
		super(client, children);
		this.owner = owner;
	}
	final FieldMappingPanel2 owner;
	@Override
	protected void onUpdate()
	{
		super.onUpdate();
		owner.parent.childChanged(owner);
		owner.rebuild();
		owner.refreshView();
	}
}
