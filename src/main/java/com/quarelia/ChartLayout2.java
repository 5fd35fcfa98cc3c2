package com.quarelia;

/**
 * The chooser of a field mapping row's output type ({@link FieldMappingPanel2}); a change of it is a change of the row,
 * as for the row's input chooser ({@link ModelItem}). It stands beside ChartLayout (the layout key of a details view,
 * an interface that can't be made a chooser).
 */
class ChartLayout2
		extends BaseValueItem
{
	ChartLayout2(FieldMappingPanel2 owner)
	{
		this.owner = owner;
	}
	final FieldMappingPanel2 owner;
	@Override
	protected void onUpdate()
	{
		super.onUpdate();
		owner.parent.childChanged(owner);
		owner.refreshView();
	}
}
