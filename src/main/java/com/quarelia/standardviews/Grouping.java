package com.quarelia.standardviews;

import com.quarelia.BlockSource;
import com.quarelia.BoundEntry;
import com.quarelia.CalculatedField;
import com.quarelia.DataTable2;
import com.quarelia.ProjectContext2;
import com.quarelia.ReferenceResolver;
import com.quarelia.ResolutionException;
import com.quarelia.ScriptValueConverter;
import com.quarelia.TreeNode2;
import com.quarelia.ValueBinding;
import com.quarelia.ValueTypes;

import java.util.HashMap;
import java.util.Set;

/**
 * The context in which the formula of a computed column is evaluated for one group of a grouped view
 * ({@link FilterNode}): a reference to a column of the group's table gives the group's value of that column, the
 * value that the group shows for it; other names resolve as they do in the table.
 */
class Grouping extends ReferenceResolver {

	private final FilterNode group;
	private final DataTable2 table;
	private final Set validSources;
	private final HashMap cache;

	/**
	 * @param group the group whose values are read
	 * @param rootTable the table of the whole grouped view
	 * @param sources the names that the table's formulas refer to
	 * @param blocks the formulas of the table
	 * @param table the group's table (filtered or not)
	 * @param validSources the names of the table's columns
	 * @param cache the group's values by column, as the group keeps them for this table
	 */
	Grouping(FilterNode group, DataTable2 rootTable, Set sources, BlockSource blocks, DataTable2 table, Set validSources, HashMap cache) {
		super(new ProjectContext2(table, false));
		this.group = group;
		this.table = table;
		this.validSources = validSources;
		this.cache = cache;
	}

	@Override
	protected BoundEntry resolveRef(String name, CalculatedField field, TreeNode2 node) throws ResolutionException {
		if (!validSources.contains(name)) {
			return resolveDefault(name, field, node);
		}
		final int column = table.getColumnIndex(name);
		if (column < 0) {
			return resolveDefault(name, field, node);
		}
		return new GroupValue(name, node, column);
	}

	/** The group's value of a column, read when the formula is evaluated. */
	private final class GroupValue extends ValueBinding {

		private final int column;

		GroupValue(String name, TreeNode2 node, int column) {
			super(name, node, ScriptValueConverter.typeOfClass(table.getColumnType(column)), ValueTypes.typeOfClass(table.getColumnType(column)));
			this.column = column;
		}

		@Override
		public Object getValue() {
			NamedValueHolder holder = (NamedValueHolder) cache.get(Integer.valueOf(column));
			if (holder == null) {
				holder = table == group.getTable() ? group.getValueInfo(column) : group.getFilteredValueInfo(column);
			}
			return holder == null ? null : holder.value;
		}
	}
}
