package com.quarelia;

import java.util.List;

import com.quarelia.util.Task2;

/**
 * The model of a subset selection ({@link SubsetSelection}): the items that the selection holds, the tasks that
 * still fill it, and, once it is closed, the view made from it.
 */
public abstract class SelectionModel implements Model {

	/** The number of items that the selection holds. */
	public abstract int getItemCount();

	/** The item of the selection at the index. */
	public abstract IndexedItem getItem(int index);

	/** The row source of the selection's items. */
	public abstract RowSource getAccessor();

	/** Whether the selection is complete: no task is filling it any more. */
	public abstract boolean isClosed();

	/** Stops filling the selection. */
	public abstract void close();

	/** Adds the tasks that still fill the selection to the list. */
	public abstract void addTo(List<Task2> list);

	/** Makes the view of the closed selection for the table and the index of the breakdown. */
	public abstract SelectionView createView(DataTable2 context, int index);
}
