package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The order in which a view lists the fields of its table: first the field names that {@link ViewSettings#FIELD_ORDER}
 * holds for the view's layout (a list or an array of names; those that the table lacks are left out), then the
 * table's other fields in the table's own order.
 */
public class FieldOrder {

	private final DataTable2 table;
	private final Object layout;

	public FieldOrder(DataTable2 table, Object layout) {
		this.table = table;
		this.layout = layout;
	}

	/** The names of the table's fields, in the view's order. */
	public List<String> getItems() {
		final Set<String> names = new LinkedHashSet<>();
		final Object stored = ViewSettings.FIELD_ORDER.peekOrDefault(table, layout);
		final Collection<?> order = stored instanceof Collection ? (Collection<?>) stored
				: stored instanceof Object[] ? Arrays.asList((Object[]) stored) : null;
		if (order != null) {
			for (final Object name : order) {
				if (name != null && table.getColumnIndex(name.toString()) >= 0) {
					names.add(name.toString());
				}
			}
		}
		for (int c = 0; c < table.getColumnCount(); c++) {
			names.add(table.getColumnName(c));
		}
		return new ArrayList<>(names);
	}
}
