package com.quarelia.dm._legacy;

/**
 * Reads the preview of a data table model again once its value has arrived, and tells the table
 * that its columns may have changed.
 */
class RefreshTask6 implements Runnable
{
	RefreshTask6(final DataTableModel owner)
	{
		this.owner = owner;
	}

	final DataTableModel owner;

	@Override
	public void run()
	{
		owner.refresh(true);
	}
}
