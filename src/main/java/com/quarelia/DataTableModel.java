/*
 * Adapts a DataTable2 to Swing's table model and keeps the two in step. The model registers itself
 * as a listener on whichever source it holds, and turns the source's change events into
 * table-model events. A null source shows as an empty table with no rows or columns. Swapping
 * sources moves the listener registration so that only the current source notifies it.
 */
package com.quarelia;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel implements DataChangeListener {

	private DataTable2 source;
	
	public DataTableModel() {
		this(null);
	}
	/**
	 * A non-null source gets this model added as a listener at once, so call detach when the model
	 * is dropped.
	 */
	public DataTableModel(DataTable2 source_p) {
		source = source_p;
		if (source!=null)
			source.addListener(this);
	}

	protected DataTable2 getSource()
		{
		return source;
		}
	
	protected void setSource(DataTable2 source_p)
		{
		setSourceAndFire(source_p, true);
		}
	
	/**
	 * The old source is unhooked before the field is replaced, so it stops sending events here.
	 * Passing fire as false lets the caller skip the structure-changed event, for example when it
	 * will fire its own.
	 */
	protected void setSourceAndFire(DataTable2 source_p, boolean fire)
		{
		// Disconnect from current source
		if (source!=null)
			source.removeListener(this);
		
		// Switch to new data source
		source = source_p;
		
		// Connect to new source
		if (source!=null)
			source.addListener(this);
		
		if (fire)
			fireTableStructureChanged();
		}
	
	@Override
	public int getColumnCount() 
		{
		if (source==null)
			return 0;
		return source.getColumnCount();
		}
	
	/**
	 * No null check is needed here: Swing asks only for columns below getColumnCount, which is 0
	 * without a source.
	 */
	@Override
	public Class<?> getColumnClass(int c) {
		return source.getColumnClass(c);
	}
	
	@Override
	public String getColumnName(int c) {
		return source.getColumnName(c);
	}
	
	@Override
	public int getRowCount() 
		{
		if (source==null)
			return 0;
		return source.getRowCount();
		}

	@Override
	public Object getValueAt(int r, int c) {
		// The source takes the column first and the row second, the reverse of Swing's order.
		return source.getValue(c, r, false);
	}

	/**
	 * Both flags are tested on their own, so one event can fire both a data change and a structure
	 * change.
	 */
	@Override
	public void handle(ChangeEvent2 event) 
		{
		if (event.isDataChanged())
			fireTableDataChanged();
		if (event.isStructural())
			fireTableStructureChanged();
		}
	
	/**
	 * Only the listener is removed; the source field stays set.
	 */
	public void detach() 
		{
		if (source!=null)
			source.removeListener(this); 
		}
	
	}
