package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The values that the user picked in a view's value menus: one per entry of the view's list model, kept for the
 * view's context table while it lives.
 */
public final class SelectionStore {

	public static final SelectionStore INSTANCE = new SelectionStore();

	private final Map<DataTable2, Map<String, Object>> selections = new WeakHashMap<DataTable2, Map<String, Object>>();

	private SelectionStore() {
	}

	/** The value picked for the entry at the index of the list model in the host's view; null where none was picked. */
	synchronized Object getSelection(final ActionTarget host, final DataTable2 listModel, final int index) {
		return getSelection(host.getViewContext(), listModel, index);
	}

	/** The value picked for the entry at the index of the list model in the view of the context table; null: none. */
	public synchronized Object getSelection(final DataTable2 context, final DataTable2 listModel, final int index) {
		final Map<String, Object> values = selections.get(context);
		return values == null ? null : values.get(listModel.getName(index));
	}

	/** Keeps the value picked for the entry at the index of the list model in the view of the context table. */
	public synchronized void setSelection(final DataTable2 context, final DataTable2 listModel, final int index, final Object value) {
		Map<String, Object> values = selections.get(context);
		if (values == null) {
			values = new HashMap<String, Object>();
			selections.put(context, values);
		}
		values.put(listModel.getName(index), value);
	}
}
