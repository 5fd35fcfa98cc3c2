/*
 * A check-box list over a table's columns, narrowed by a filter, that refreshes its item editor
 * after each selection change.
 */
package com.quarelia;

class EditorCheckBoxList 
extends CheckBoxList
{
	final AbstractItemEditor owner;

	EditorCheckBoxList( final AbstractItemEditor owner, final DataTable2 allColumns, final BeanTypeFilter filter )
	{
		super( allColumns, filter );
		this.owner = owner;
	}
	
	@Override
	protected void onSelectionChanged()
	{
		super.onSelectionChanged();
		this.owner.refresh();
	}
}
