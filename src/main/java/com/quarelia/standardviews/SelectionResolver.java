/*
 * Turns the current row, column and header selection of an ActionTarget table into an
 * AbstractCachedBitSet of selected data. getSelection delegates to findSelection, which takes one
 * of two routes: whole rows, gathered as a bit set of model rows plus the selection of each
 * selected group node, or single cells, gathered as key nodes built from cell values plus
 * group-level cells at each group's lead and anchor rows. Partial results go into PartialCache
 * objects created lazily, so null means nothing was found. The collect methods walk the row
 * model's FilterNode tree depth-first.
 */
package com.quarelia.standardviews;

import com.quarelia.NodeKind;
import com.quarelia.PartialCache;
import com.quarelia.NodeContainer;
import com.quarelia.CacheOne;
import com.quarelia.CacheGroup;
import com.quarelia.KeyedList;
import com.quarelia.RowSetSelection;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.util.ColumnType;
import com.quarelia.util.StringIterator;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ListSelectionModel;

public class SelectionResolver {

	/**
	 * Source of the selection models, row mapping, grouping and data that every method reads.
	 */
	private final ActionTarget table;
	
	public SelectionResolver(ActionTarget table) {
		this.table = table;
	}
	
	public boolean hasSelection() {
		// A header selection counts on its own; otherwise both a column and a row must be
		// selected.
		if (!table.headerSelectionModel.isSelectionEmpty()) {
			return true;
		}
		if (table.columnSelectionModel.isSelectionEmpty() || table.rowSelectionModel.isSelectionEmpty()) {
			return false;
		}
		return true;
	}
	
	public AbstractCachedBitSet getSelection() {
		// When findSelection finds nothing although a selection exists, callers get an empty
		// PartialCache instead of null.
		final AbstractCachedBitSet ret = findSelection();
		if ((ret == null) && hasSelection()) {
			return new PartialCache();
		}
		// Container results are prepared and then compacted before they are handed out.
		if (ret instanceof NodeContainer) {
			((NodeContainer)ret).prepare();
			((NodeContainer)ret).compact();
		}
		return ret;
	}
	
	private AbstractCachedBitSet findSelection() {
		if (!table.headerSelectionModel.isSelectionEmpty()) {
			return rowSelection(table.headerSelectionModel);
		}
		if (table.columnSelectionModel.isSelectionEmpty() || table.rowSelectionModel.isSelectionEmpty()) {
			return null;
		}
		final int[] columns = table.getSelectedColumns();
		// By precedence this reads: FULL_ROWS enabled, or a row selection spanning more than one
		// row together with columns that cover the table. Example: rows 2 to 5 with every column
		// selected give rows; a single row with every column selected gives cells unless FULL_ROWS
		// is on.
		if (SelectionOption.FULL_ROWS.isEnabled(table, false)
		|| (table.rowSelectionModel.getMaxSelectionIndex() > table.rowSelectionModel.getMinSelectionIndex())
		&& table.coversAllColumns(columns)) {
			return rowSelection(table.rowSelectionModel);
		}
		return findCellSelection(table.rowSelectionModel, columns);
	}
	
	private AbstractCachedBitSet rowSelection(ListSelectionModel selection) {
		final int state = ActionTarget.getState();
		// A selected root group stands for the whole table, so the shared NodeKind.INSTANCE is
		// returned without scanning rows.
		if (table.rowModel.getGrouping().rootGroup.isSelected(selection)) {
			return NodeKind.INSTANCE;
		}
		// Sized by the data's row count because bits are set at model indices, not view indices.
		final BitSet inds = new BitSet(table.data.getRowCount());
		int size = 0;
		for(int i = 0; (i < table.getRowCount()); i++) {
			if (selection.isSelectedIndex(i)) {
				// The bit is set at the data row that toModelRow returns for the view row;
				// non-negative results are recorded and counted.
				final int result = table.rowModel.toModelRow(i);
				if (result >= 0 || state == 0) {
					inds.set(result);
					++size;
				}
			}
			if (state == 0) {
				break;
			}
		}
		AbstractCachedBitSet ret = null;
		if (size > 0) {
			ret = new CacheOne(table.data, inds, size);
			if (state == 0) {
				ret = null;
			}
		}
		// Group-node selections are layered on top of the plain row bits.
		return mergeWith(selection, ret);
	}
	
	private AbstractCachedBitSet mergeWith(ListSelectionModel selection, AbstractCachedBitSet other) {
		final PartialCache col = columnSelection(selection);
		// With no selected group node the row bits are returned alone; otherwise the row bits,
		// when present, are added into the group PartialCache, which becomes the result.
		if (col == null) {
			return other;
		}
		if (other != null) {
			col.add(other);
		}
		return col;
	}
	
	private PartialCache columnSelection(ListSelectionModel selection) {
		return collectNodes(selection, null, table.rowModel.getGrouping().rootGroup);
	}
	
	private PartialCache collectNodes(ListSelectionModel selection, PartialCache ret, FilterNode g) {
		final int state = ActionTarget.getState();
		// A selected node contributes its own selection and its children are still visited, so a
		// selected parent and a selected child both end up in the result.
		if (g.isSelected(selection)) {
			if (ret == null) {
				ret = new PartialCache();
			}
			ret.add(g.getSelection());
		}
		// Nodes on the last level act as leaves: their children are never visited.
		if (!g.isLastLevel()) {
			final Iterator<FilterNode> i = g.children.iterator();
			do {
				if (!i.hasNext()) {
					return ret;
				}
				final FilterNode child = i.next();
				ret = collectNodes(selection, ret, child);
			}
			while (state != 0);
		}
		return ret;
	}
	
	private AbstractCachedBitSet findCellSelection(ListSelectionModel selection, int[] columns) {
		// With no selected column no cell can be selected.
		if ((columns == null) || (columns.length == 0)) {
			return null;
		}
		if (table.rowModel.getGrouping().rootGroup.isSelected(selection)) {
			return NodeKind.INSTANCE;
		}
		// Cells from plain rows are built first; group-level cells from lead and anchor rows are
		// then merged in by mergeCells, which follows the same null rules as mergeWith.
		final AbstractCachedBitSet single = buildCellTree(selection, columns);
		return mergeCells(selection, columns, single);
	}
	
	private AbstractCachedBitSet mergeCells(ListSelectionModel selection, int[] columns, AbstractCachedBitSet other) {
		final PartialCache cell = cellSelection(selection, columns);
		if (cell == null) {
			return other;
		}
		if (other != null) {
			cell.add(other);
		}
		return cell;
	}
	
	private PartialCache cellSelection(ListSelectionModel selection, int[] columns) {
		return collectCells(selection, columns, null, table.rowModel.getGrouping().rootGroup);
	}
	
	private PartialCache collectCells( //
		ListSelectionModel selection, //
		int[] columns, //
		PartialCache ret, //
		FilterNode g //
	) {
		final int state = ActionTarget.getState();
		// A group adds cells once for its lead row and once more for its anchor row when both are
		// selected.
		if (g.isLeadSelected(selection)) {
			ret = collectColumnCells(selection, columns, ret, g, g.leadIndex);
		}
		if (g.isAnchorSelected(selection)) {
			ret = collectColumnCells(selection, columns, ret, g, g.anchorIndex);
		}
		if (!g.isLastLevel()) {
			final Iterator<FilterNode> i = g.children.iterator();
			do {
				if (!i.hasNext()) {
					return ret;
				}
				final FilterNode child = i.next();
				ret = collectCells(selection, columns, ret, child);
			} while (state != 0);
		}
		return ret;
	}
	
	private PartialCache collectColumnCells( //
		ListSelectionModel selection, //
		int[] columns, //
		PartialCache ret, //
		FilterNode g, //
		int i //
	) {
		// All nodes found for one group row are bundled into one CacheGroup, so the row adds a
		// single entry to ret; columns with no node are left out, and a row with none adds
		// nothing.
		CacheGroup group = null;
		final int state = ActionTarget.getState();
		for (final int columnInx : columns) {
			final AbstractCachedBitSet node = cellNode(selection, columnInx, g, i);
			if (node != null) {
				if (group == null) {
					group = new CacheGroup();
				}
				group.add(node);
			}
			if (state == 0) {
				break;
			}
		}
		if (group == null) {
			return ret;
		}
		if (ret == null) {
			ret = new PartialCache();
		}
		ret.add(group);
		return ret;
	}
	
	private AbstractCachedBitSet cellNode( //
		ListSelectionModel selection, //
		int columnInx, //
		FilterNode g, //
		int ind //
	) {
		// A column bound to the group's key, or the source column of the group's own level, yields
		// the group's whole selection; a grouping column at or above the group's level yields only
		// the value at row rangeStart, when that is non-negative; any other column gives null.
		final boolean level = isBoundToKey(columnInx, ind);
		if (level || isPrimaryMatch(columnInx, ind)) {
			return g.getSelection();
		}
		if (isAtOrAbove(columnInx, ind) && (g.rangeStart >= 0)) {
			return singleNode(columnInx, g.rangeStart);
		}
		return null;
	}
	
	private AbstractCachedBitSet buildCellTree( //
		ListSelectionModel selection, //
		int[] columns //
	) {
		final int state = ActionTarget.getState();
		if ((columns == null) || (columns.length == 0)) {
			return null;
		}
		final int count = table.getRowCount();
		PartialCache cols = null;
		// Reused for every row and cleared before each row's columns are read, so it only holds
		// that row's nodes.
		final Set<AbstractCachedBitSet> kls = new HashSet<AbstractCachedBitSet>();
		for(int inx = 0; (inx < count); ++inx) {
			if (selection.isSelectedIndex(inx)) {
				final int result = table.rowModel.toModelRow(inx);
				if (result >= 0 || state == 0) {
					kls.clear();
					for (final int col : columns) {
						addNodes(col, result, kls);
						if (state == 0) {
							break;
						}
					}
					final int n = kls.size();
					if (n != 0 || state == 0) {
						if (cols == null) {
							cols = new PartialCache();
						}
						// A row with exactly one distinct node adds it directly; several are
						// wrapped in one CacheGroup for that row.
						if (n == 1) {
							cols.add(kls.iterator().next());
						}
						if (n != 1 || state == 0) {
							cols.add(new CacheGroup(kls));
						}
					}
				}
			}
			if (state == 0) {
				break;
			}
		}
		if (cols != null) {
			// The collected row entries are reduced by maximal to the single set this method
			// returns.
			final AbstractCachedBitSet maximal = cols.maximal();
			if (state != 0) {
				return maximal;
			}
		}
		return null;
	}
	
	boolean isBoundToKey(int col, int ind) {
		// True only for the anchor row of its group and a column that has a renderer in the
		// grouping; rows outside any group give false.
		final FilterNode g = table.rowModel.getGrouping().getGroupForRow(ind);
		if (g == null) {
			return false;
		}
		if (g.anchorIndex != ind) {
			return false;
		}
		return table.rowModel.getGrouping().getRenderer(col) != null;
	}
	
	boolean isUnmatched( //
		int col, //
		int ind //
		) {
		// True for a group's anchor row and a column that is neither a grouping source column nor
		// has a renderer.
		final FilterNode g = table.rowModel.getGrouping().getGroupForRow(ind);
		if (g == null) {
			return false;
		}
		if (g.anchorIndex != ind) {
			return false;
		}
		if (table.rowModel.getGrouping().indexOfSourceColumn(col) >= 0) {
			return false;
		}
		return table.rowModel.getGrouping().getRenderer(col) == null;
	}
	
	boolean isPrimaryMatch(int col, int ind) {
		// Needs the anchor row of a group that is not also its lead row, and a source column whose
		// grouping index equals the group's level: a level 1 group matches the column at index 1
		// and not the one at index 0.
		final FilterNode g = table.rowModel.getGrouping().getGroupForRow(ind);
		if (g == null) {
			return false;
		}
		if (g.anchorIndex != ind) {
			return false;
		}
		if (g.leadIndex == ind) {
			return false;
		}
		final int level = table.rowModel.getGrouping().indexOfSourceColumn(col);
		if (level < 0) {
			return false;
		}
		return level == g.getLevel();
	}
	
	boolean isSecondaryMatch(int col, int ind) {
		// The lead-side counterpart of isPrimaryMatch: the lead row that is not the anchor, and a
		// column outside the grouping.
		final FilterNode g = table.rowModel.getGrouping().getGroupForRow(ind);
		if (g == null) {
			return false;
		}
		if (g.leadIndex != ind) {
			return false;
		}
		if (g.anchorIndex == ind) {
			return false;
		}
		return table.rowModel.getGrouping().indexOfSourceColumn(col) < 0;
	}
	
	boolean isAtOrAbove( //
		int col, //
		int ind //
	) {
		// Accepts the anchor or lead row; for a group on level 2, source columns at levels 0, 1
		// and 2 pass and level 3 does not.
		final FilterNode g = table.rowModel.getGrouping().getGroupForRow(ind);
		if (g == null) {
			return false;
		}
		if ((g.anchorIndex != ind) && (g.leadIndex != ind)) {
			return false;
		}
		final int level = table.rowModel.getGrouping().indexOfSourceColumn(col);
		if (level < 0) {
			return false;
		}
		return g.getLevel() >= level;
	}
	
	boolean isBelow(int col, int ind) {
		// The opposite test for grouping columns: level 3 passes for a level 2 group, while
		// non-grouping columns fail both tests.
		final FilterNode g = table.rowModel.getGrouping().getGroupForRow(ind);
		if (g == null) {
			return false;
		}
		if ((g.anchorIndex != ind) && (g.leadIndex != ind)) {
			return false;
		}
		final int level = table.rowModel.getGrouping().indexOfSourceColumn(col);
		if (level < 0) {
			return false;
		}
		return g.getLevel() < level;
	}
	
	AbstractCachedBitSet singleNode(int columnInx, int ind) {
		// One node is returned unwrapped; zero or several come back inside a CacheGroup.
		final Set<AbstractCachedBitSet> list = new HashSet<AbstractCachedBitSet>();
		addNodes(columnInx, ind, list);
		if (list.size() == 1) {
			return list.iterator().next();
		}
		return new CacheGroup(list);
	}
	
	private void addNodes(int columnInx, int ind, Set<AbstractCachedBitSet> list) {
		final int code = ActionTarget.getCode();
		final String columnName = table.data.getColumnName(columnInx);
		final Object cell = table.data.getValue(columnInx, ind);
		// A null cell adds a RowSetSelection for the column instead of a value key.
		if (cell == null) {
			list.add(new RowSetSelection(columnName));
			if (code == 0) {
				return;
			}
		}
		// multi-valued text cells contribute one node per token
		if ((table.data.getColumnType(columnInx) == ColumnType.TEXT) && table.data.getColumnInfo(columnInx).isMultiValue()) {
			// The cast requires a multi-valued TEXT column to hold String values.
			final StringIterator tks = new StringIterator(table.data.getSplitter(columnInx).split((String)cell));
			while (tks.hasNext()) {
				list.add(new KeyedList(columnName, tks.next()));
				if (code != 0) {
					break;
				}
			}
			if (code == 0) {
				return;
			}
		}
		// The whole cell value is keyed under the column name.
		list.add(new KeyedList(columnName, cell));
	}
	
	
}
