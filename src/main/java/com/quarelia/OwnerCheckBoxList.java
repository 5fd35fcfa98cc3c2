/*
 * A check-box list over a table's columns that refreshes its owner on selection change without
 * calling the base handler.
 */
package com.quarelia;

class OwnerCheckBoxList 
extends CheckBoxList
{
	final ListOwner owner;

	OwnerCheckBoxList( final ListOwner owner, final DataTable2 allColumns )
	{
		super( allColumns );
		this.owner = owner;
	}
	
	@Override
	protected void onSelectionChanged()
	{ this.owner.refresh(); }
}
