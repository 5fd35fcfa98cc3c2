package com.quarelia.dm._legacy;

import com.quarelia.ColumnItem;
import com.quarelia.LabeledItem3;
import com.quarelia.PivotConfig;
import com.quarelia.TreePath2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The paths of a tree-to-table mapping ({@link PivotConfig}) as a reader of the tree meets them (XmlDataReader): the
 * node whose start and end bound a row (the row item; an attribute's row ends with its element), the paths whose
 * values fill the columns, in column order, and which collected values a finished row drops - those under the row's
 * node, while the values of the nodes above it carry over to the rows that follow. Not com.quarelia.RowIndex, the
 * row index of a table.
 */
class RowIndex<N extends LabeledItem3> {

	private final TreePath2<N> rowItem;
	private final TreePath2<N> rowEnd;
	private final List<TreePath2<N>> keys = new ArrayList<TreePath2<N>>();
	private final List<String> names = new ArrayList<String>();
	private final List<TreePath2<N>> pending = new ArrayList<TreePath2<N>>();

	RowIndex(final PivotConfig<N> config) {
		this.rowItem = config.rowItem;
		this.rowEnd = config.rowItem.normalize();
		for (final ColumnItem<N> column : config.columnItems) {
			keys.add(column.getMappingItem());
			names.add(column.getFieldName());
		}
	}

	/** Whether a column reads an attribute (a path that is not a node of its own). */
	boolean isActive() {
		for (final TreePath2<N> key : keys) {
			if (!key.getNodeData().isAvailable()) {
				return true;
			}
		}
		return false;
	}

	/** The header row: the names of the columns. */
	List<String> getCurrentRow() {
		return names;
	}

	/** The paths of the columns, in column order. */
	List<TreePath2<N>> getKeys() {
		return keys;
	}

	/** Whether a row starts at the path. */
	boolean matchesStart(final TreePath2<N> key) {
		return rowItem.equals(key);
	}

	/** Whether the row ends with the end of the node of the path. */
	boolean matchesEnd(final TreePath2<N> key) {
		return rowEnd.equals(key);
	}

	/** Whether the values at the path fill a column. */
	boolean isCollected(final TreePath2<N> key) {
		for (final TreePath2<N> column : keys) {
			if (column.equals(key)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the end of the node of the path ends its values for the rows: the row's node or a node above it. */
	boolean isRowEnd(final TreePath2<N> key) {
		return startsWith(nodesOf(rowEnd), nodesOf(key));
	}

	/** Notes the collected values that the finished row drops: those under the row's node. */
	void updateState(final Map<TreePath2<N>, List<String>> values) {
		pending.clear();
		final List<N> row = nodesOf(rowEnd);
		for (final TreePath2<N> key : values.keySet()) {
			if (startsWith(nodesOf(key.normalize()), row)) {
				pending.add(key);
			}
		}
	}

	/** Drops the values noted by {@link #updateState}. */
	void commitState(final Map<TreePath2<N>, List<String>> values) {
		for (final TreePath2<N> key : pending) {
			values.remove(key);
		}
		pending.clear();
	}

	/** The nodes of the path from the top: its parents, then its own node. */
	private List<N> nodesOf(final TreePath2<N> path) {
		final List<N> nodes = new ArrayList<N>(path.getParents());
		nodes.add(path.getNodeData());
		return nodes;
	}

	private static <N> boolean startsWith(final List<N> nodes, final List<N> prefix) {
		return nodes.size() >= prefix.size() && nodes.subList(0, prefix.size()).equals(prefix);
	}
}
