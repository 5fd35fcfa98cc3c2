package com.quarelia;

import javax.swing.JPanel;

/**
 * The view of loaded content that a load panel (dm/_legacy ProgressPanel) shows: it is laid out once, takes the
 * table the load worker has read so far, and is cleared with a null table.
 */
public abstract class ContentView extends JPanel
{
	public abstract void initialize();

	public abstract void setData(DataTable table);

	public abstract void setTable(DataTable2 table);
}
