package com.quarelia;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The keys of a table's model ({@link Context2#getKeys()}): the names of its columns, which the key dialogs offer
 * (ItemSelectListener3), and its id column, by which a row is found again (ResourceCursor).
 */
public class ModelKeys extends AbstractList<String> {

	/** The row ids of the table: a row's id is the row of the underlying table that it shows. */
	public final IdColumn idColumn = new IdColumn();

	private final List<String> names;

	public ModelKeys(final Collection<String> names) {
		this.names = new ArrayList<String>(names);
	}

	@Override
	public String get(final int index) {
		return names.get(index);
	}

	@Override
	public int size() {
		return names.size();
	}

	/** The id column of a table: the row ids (see {@link DataTable2#getRowId(int)}). */
	public static final class IdColumn {

		/** The id of the row of the table. */
		public int getId(final DataTable2 table, final int row) {
			return table.getRowId(row);
		}

		/** The row of the table whose id is the given one; negative where the table doesn't show it. */
		public int indexOf(final DataTable2 table, final int id) {
			return table.indexOf(id);
		}
	}
}
