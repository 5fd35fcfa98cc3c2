package com.quarelia;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The details of a base table and of the views of it: the panel that shows
 * the details, and the selection that each table holds. The change sink hands
 * the changes of the base table to it.
 */
public class DetailsController {

	/**
	 * A panel that shows the details of a table.
	 */
	public interface Panel {

		/**
		 * The table whose details are shown now, or null.
		 */
		DataTable2 getDisplayedTable();

		/**
		 * Whether the panel is on screen.
		 */
		boolean isShowing();

		/**
		 * Shows the change of the displayed table.
		 */
		void tableChanged(ChangeEvent2 event);
	}

	private final DataTable2 table;

	private volatile Panel panel;

	private final Map<DataTable2, SelectionBase> selections = new WeakHashMap<DataTable2, SelectionBase>();

	public DetailsController(DataTable2 table) {
		this.table = table;
	}

	/**
	 * The base table of which this controller shows the details.
	 */
	public DataTable2 getTable() {
		return table;
	}

	public Panel getPanel() {
		return panel;
	}

	public void setPanel(Panel panel) {
		this.panel = panel;
	}

	/**
	 * The selection of the given table (the base table or one of its views), or null.
	 */
	public synchronized SelectionBase getSelection(DataTable2 view) {
		return selections.get(view);
	}

	public synchronized void setSelection(DataTable2 view, SelectionBase selection) {
		if (selection == null) {
			selections.remove(view);
		} else {
			selections.put(view, selection);
		}
	}

	/**
	 * Hands a change of the base table to the panel where it shows that table.
	 */
	public void handleChange(ChangeEvent2 event) {
		final Panel p = panel;
		if (p != null && p.getDisplayedTable() == table) {
			p.tableChanged(event);
		}
	}
}
