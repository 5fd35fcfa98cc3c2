package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ColumnPositionRules;
import com.quarelia.OrderedName;
import com.quarelia.SortedView;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class ColumnSortState {

	/** The view containing the columns whose order we want to manipulate. */
	public final ActionTarget view;
	
	public ColumnSortState(final ActionTarget view) {
		this.view = view;
	}
	
	/*=== Virtual Column List ===*/
	
	/** Clears any cached list of columns. */
	protected void clearCaches() {
		columnCache = null;
		orderedColumns = null;
		sortKeyCache = null;
		sortKeyList = null;
	}
	
	/** Returns details of the given column. */
	public ShapeRecord getColumn(final int colNo) {
		if (columnCache == null) {
			buildColumnCache();
		}
		try {
			return columnCache[colNo];
		} catch (ArrayIndexOutOfBoundsException ex) {
			if (colNo >= view.model.getColumnCount()) {
				//OK, column is newly added - just return a default record
				new ErrorReporter2(strings[8] + colNo + strings[13] + view.model.getColumnCount(), ex).withLog(errorLog).report();
				return new ShapeRecord(colNo, strings[12], -1, true);
			}
			if (colNo >= columnCache.length) {
				new ErrorReporter2(strings[7] + colNo + strings[2] + columnCache.length + strings[5] + view.model.getColumnCount(), ex).withLog(errorLog).report();
				//invalidate the cache and try again
				clearCaches();
				return getColumn(colNo);
			}
			throw ex;
		}
	}
	private ShapeRecord[] columnCache = null;
	private void buildColumnCache() {
		columnCache = new ShapeRecord[view.model.getColumnCount()];
		final TreeMap map = new TreeMap();
		
		for (int i = 0; i < view.model.getColumnCount();i++) {
			final int pos = getColumnPosition(i, true);
			if (pos >= 0) {
			map.put(new Integer(pos), new Integer(i));
			}
		}
		
		final List orderedList = new ArrayList(map.values());
		
		for (int i = 0; i < columnCache.length;i++) {
			final int pos = orderedList.indexOf(new Integer(i));	
			
			if (pos < 0) {
				columnCache[i] = new ShapeRecord(i, view.model.getColumnLabel(i), -1, true);
			} else {
				columnCache[i] = new ShapeRecord(i, view.model.getColumnLabel(i), pos+1, isDefaultVisible(i));
			}
		}
	}
	
	public boolean isShown(final int colNo) {
		return getColumn(colNo).active;
	}
	
	private boolean isDefaultVisible(final int colNo) {
		return StandardViews.visibilityRule.readVisibility(view, view.model, colNo, false);
	}
	
	public List getOrderedColumns() {
		if (orderedColumns == null) {
			final TreeMap map = new TreeMap();
			for (int i = 0; i < view.model.getColumnCount();i++) {
				final int pos = getColumnPosition(i, true);
				if (pos >= 0) {
				map.put(new Integer(pos+1), new Integer(i)); 
				}
			}
			
			orderedColumns = new ArrayList(map.values());
			for (int i = 0; i < orderedColumns.size(); i++) {
				final int modelNo = ((Integer)orderedColumns.get(i)).intValue();						
				orderedColumns.set(i, new ShapeRecord(modelNo, view.model.getColumnLabel(modelNo), i+1, isShown(modelNo)));	
			}
		}
		
		return Collections.unmodifiableList(orderedColumns);
	}
	private ArrayList orderedColumns = null; 
	
	public void showColumnFirst(final int colNo, final boolean active) {
		final List orig = getOrderedColumns();
		final ArrayList result = new ArrayList(orig.size()+1);
		
		result.add(new ShapeRecord(colNo, view.model.getColumnLabel(colNo), 1, active));
		for (Iterator i = orig.iterator(); i.hasNext();) {
			final ShapeRecord cr = (ShapeRecord)i.next();
			if (cr.index == colNo) continue;
			result.add(cr);
		}
		applyColumns(result);
	}
	
	public void toggleColumn(final int colNo) {
		
		final ShapeRecord cr = getColumn(colNo);
		
		if (cr.hasCount && cr.active) {
			showColumnFirst(colNo, false);			
		} else {
			showColumnFirst(colNo, true);
		}
	}
	
	public void removeColumn(final int colNo) {
		final List orig = getOrderedColumns();
		
		final ArrayList result = new ArrayList(orig.size()+1);
		
		for (Iterator i = orig.iterator(); i.hasNext();) {
			final ShapeRecord cr = (ShapeRecord)i.next();
			if (cr.index == colNo) continue;
			result.add(cr);
		}
		applyColumns(result);
	}
	
	public boolean isFirstColumn(final int colNo) {
		return getColumn(colNo).position == 1;
	}
	
	private List buildColumnList(final String[] names, final boolean[] flags) {
		final ArrayList result = new ArrayList(names.length);
		for (int i = 0; i < names.length; i++) {
			final String name = names[i];
			final int index = view.model.getColumnIndex(name);
			result.add(new ShapeRecord(index, view.model.getColumnLabel(index), 1, flags[i]));
		}
		return result;
	}

	/** Return the column position for the given column, or -1 if it is not set. */
	private int getColumnPosition(final int colNo, final boolean mustNotBeSorted) {
		if ((mustNotBeSorted) && (getSortIndex(colNo) > 0)) {
			return -1;
		}
		return ColumnPositionRules.INSTANCE.readPosition(view, view.model, colNo, -1);
	}
	
	private void applyColumns(final List orderedList) {
		view.refresher.refreshIfStale();
		
		final ChangeEvent2 changes = ChangeEvent2.of(view.refresher.getSource());
		changes.addOrderColumns(new OrderedName[] {SortedView.orderColumn});
		applyColumnChanges(orderedList, changes);
		if (changes.hasChanges()) {
			// Take note of current selection.
			final BitSet selection = view.getSelection();
			
			view.refresher.getHistory().apply(changes);

			// Restore selection.
			view.restoreSelection(selection);
		}
	}

	private void applyColumnChanges(final List orderedList, final ChangeEvent2 changes) {
		final int[] newPosition = new int[view.model.getColumnCount()];
		Arrays.fill(newPosition, -1);

		final boolean[] vis = new boolean[view.model.getColumnCount()];
		Arrays.fill(vis, true);
		
		int pos = 1;
		for (Iterator i = orderedList.iterator(); i.hasNext();) {
			final ShapeRecord cr = (ShapeRecord)i.next();
			newPosition[cr.index] = pos++;
			vis[cr.index] = cr.active;
		}
		
		// Add to change-event as necessary.
		for (int i = 0; i < view.model.getColumnCount(); i++) {
			// Position.
			final int requiredPosition = newPosition[i];
			final int actualPosition = getColumnPosition(i, false);
			if (actualPosition != requiredPosition) {
				ColumnPositionRules.INSTANCE.writePosition(view, view.model, i, requiredPosition);
				changes.record(ColumnPositionRules.INSTANCE, view.refresher.getColumnDef(i), view.getChangeSource());
				clearCaches();
			}
			
			// Visibility.
			if ((requiredPosition > 0) && (actualPosition > 0)){ //only worry about visibility if it will be shown and was shown
				final boolean currentVis = isDefaultVisible(i);
				if (currentVis != vis[i]) {
					StandardViews.visibilityRule.writeVisibility(view, view.model, i, vis[i]);
					changes.record(StandardViews.visibilityRule, view.model.getColumnDef(i), view.getChangeSource());
					clearCaches();
				}
			}
			
		}
	}
	
	/*=== Virtual Sort List ===*/
	
	/** Returns details for sorting on the given column, if it is included in the sort. */
	public SortKey getSortKey(final int colNo) {
		if (sortKeyCache == null) {
			buildSortKeyCache();
		}
		try {
			return sortKeyCache[colNo];
		} catch (ArrayIndexOutOfBoundsException ex) {
			if (colNo >= view.model.getColumnCount()) {
				//OK, column is newly added - just return a default record
				new ErrorReporter2(strings[10] + colNo + strings[4] + view.model.getColumnCount(), ex).withLog(errorLog).report();
				return new SortKey(colNo, strings[1], -1);
			}
			if (colNo >= sortKeyCache.length) {
				new ErrorReporter2(strings[11] + colNo + strings[0] + sortKeyCache.length + strings[9] + view.model.getColumnCount(), ex).withLog(errorLog).report();
				//invalidate the cache and try again
				clearCaches();
				return getSortKey(colNo);
			}
			throw ex;
		}
	}
	private SortKey[] sortKeyCache = null;
	private void buildSortKeyCache() {
		sortKeyCache = new SortKey[view.model.getColumnCount()];
		final TreeMap map = new TreeMap();
		
		if (view.supportsSortKeys()) {
			for (int i = 0; i < view.model.getColumnCount();i++) {
				if 	(		(view.model.getColumnClass(i) == TypeTokens.NUMBER)
						&&	(view.model.getColumnInfo(i).isSummable())
				) {
					final int pos = getSortIndex(i);
					if (pos >= 0) {
						map.put(new Integer(pos), new Integer(i));
					}
				}
			}
		}
		
		final List orderedList = new ArrayList(map.values());
		
		for (int i = 0; i < sortKeyCache.length;i++) {
			final int pos = orderedList.indexOf(new Integer(i));	
			
			if (pos < 0) {
				sortKeyCache[i] = new SortKey(i, view.model.getColumnLabel(i), -1);
			} else {
				sortKeyCache[i] = new SortKey(i, view.model.getColumnLabel(i), pos+1);
			}
		}
	}
	
	public List getSortKeys() {
		if (sortKeyList == null) {
			final TreeMap map = new TreeMap();
			if (view.supportsSortKeys()) {
				for (int i = 0; i < view.model.getColumnCount();i++) {
					if 	(		(view.model.getColumnClass(i) == TypeTokens.NUMBER)
							&&	(view.model.getColumnInfo(i).isSummable())
					) {
						final int pos = getSortIndex(i);
						if (pos >= 0) {
						map.put(new Integer(pos+1), new Integer(i)); 
						}
					}
				}
			}
			sortKeyList = new ArrayList(map.values());
			for (int i = 0; i < sortKeyList.size(); i++) {
				final int modelNo = ((Integer)sortKeyList.get(i)).intValue();						
				sortKeyList.set(i, new SortKey(modelNo, view.model.getColumnLabel(modelNo), i+1));	
			}
		}
		
		return Collections.unmodifiableList(sortKeyList);
	}
	private ArrayList sortKeyList = null; 
	
	public void setPrimarySort(final int colNo) {

		if (!view.supportsSortKeys()) {
			throw new UnsupportedOperationException(strings[6]);
		}
		
		final List orig = getSortKeys();
		
		final ArrayList result = new ArrayList(orig.size()+1);
		
		result.add(new SortKey(colNo, view.model.getColumnLabel(colNo), 1));
		for (Iterator i = orig.iterator(); i.hasNext();) {
			final SortKey sk = (SortKey)i.next();
			if (sk.columnIndex == colNo) continue;
			result.add(sk);
		}
		applySortKeys(result);	
	}

	public void removeSortKey(final int colNo) {
		
		if (!view.supportsSortKeys()) {
			return;
		}
		
		final List orig = getSortKeys();
		
		final ArrayList result = new ArrayList(orig.size()+1);
		
		for (Iterator i = orig.iterator(); i.hasNext();) {
			final SortKey sk = (SortKey)i.next();
			if (sk.columnIndex == colNo) continue;
			result.add(sk);
		}
		applySortKeys(result);		
	}
	
	public boolean isPrimarySort(final int colNo) {
		if (!view.supportsSortKeys()) {
			return false;
		}

		return getSortKey(colNo).priority == 1;
	}
	
	public boolean isLastSortKey(final int colNo) {
		if (!view.supportsSortKeys()) {
			return false;
		}

		return getSortKey(colNo).priority == getSortKeys().size();
	}
	
	public boolean isSortAscending(final int colNo) {
		if (!view.supportsSortKeys()) {
			return false;
		}
		
		return getSortKey(colNo).ascending;
	}
	
	private List buildSortKeyList(final String[] names) {
		final ArrayList result = new ArrayList(names.length);
		for (int i = 0; i < names.length; i++) {
			final String name = names[i];
			final int index = view.model.getColumnIndex(name);
			result.add(new SortKey(index, view.model.getColumnLabel(index), 1));
		}
		return result;
	}

	private int getSortIndex(final int colNo) {
		if (!view.supportsSortKeys()) {
			return -1;
		}
		return StandardViews.sortRule.readSortIndex(view, view.model, colNo, -1);
	}
	
	private void applySortKeys(final List orderedList) {
		
		if (!view.supportsSortKeys()) {
			throw new UnsupportedOperationException(strings[6]);
		}
		
		final ChangeEvent2 changes = ChangeEvent2.of(view.refresher.getSource());
		changes.addOrderColumns(new OrderedName[] {SortedView.orderColumn});
		
		applySortChanges(orderedList, changes);
		if (changes.hasChanges()) {
			// Take note of current selection.
			final BitSet selection = view.getSelection();
			
			view.refresher.getHistory().apply(changes);

			// Restore selection.
			view.restoreSelection(selection);
		}
	}

	
	private void applySortChanges(final List orderedList, ChangeEvent2 changes) {

		if (!view.supportsSortKeys()) {
			throw new UnsupportedOperationException(strings[6]);
		}
		
		final int[] newPosition = new int[view.model.getColumnCount()];
		Arrays.fill(newPosition, -1);

		final boolean[] vis = new boolean[view.model.getColumnCount()];
		Arrays.fill(vis, true);
		
		int pos = 1;
		for (Iterator i = orderedList.iterator(); i.hasNext();) {
			final SortKey sk = (SortKey)i.next();
			newPosition[sk.columnIndex] = pos++;
		}
		
		// Add to change-event as necessary.
		for (int i = 0; i < view.model.getColumnCount(); i++) {
			// Position.
			final int requiredPosition = newPosition[i];
			final int actualPosition = getSortIndex(i);
			if (actualPosition != requiredPosition) {
				StandardViews.sortRule.writeSortIndex(view, view.model, i, requiredPosition);
				changes.record(StandardViews.sortRule, view.refresher.getColumnDef(i), view.getChangeSource());
				clearCaches();
			}
		}
	}

	public void setColumns(final String[] names, final boolean[] flags, final String[] sortList) {
		// Column and sort changes are applied as a single history entry.
		if ((!view.supportsSortKeys()) && sortList.length > 0) {
			throw new UnsupportedOperationException(strings[3]);
		}
		
		final List orderedColumns = buildColumnList(names, flags);
		List orderedSorts = null;

		if (view.supportsSortKeys()) {
			orderedSorts = buildSortKeyList(sortList);
		}

		final ChangeEvent2 changes = ChangeEvent2.of(view.refresher.getSource());
		changes.addOrderColumns(new OrderedName[] {SortedView.orderColumn});
		applyColumnChanges(orderedColumns, changes);

		if (view.supportsSortKeys()) {
			applySortChanges(orderedSorts, changes);
		}
		
		if (changes.hasChanges()) {
			// Take note of current selection.
			final BitSet selection = view.getSelection();
			
			view.refresher.getHistory().apply(changes);

			// Restore selection.
			view.restoreSelection(selection);
		}
		
	}
	
	final BeanInfo snapshot() {
		final List sorts = getSortKeys();
		final List orderedColumns = getOrderedColumns();
		
		final BeanInfo sortState = new BeanInfo(this);
		
		sortState.names = new String[sorts.size() + orderedColumns.size()];
		sortState.flags = new boolean[sorts.size() + orderedColumns.size()];
		
		for (int i = 0; i < sortState.names.length; i++) {
			if (i < sorts.size()) {
				SortKey key = (SortKey)sorts.get(i);
				sortState.names[i] = view.model.getColumnLabel(key.columnIndex);
				sortState.flags[i] = true;
			} else {
				ShapeRecord cr = (ShapeRecord)orderedColumns.get(i-sorts.size());
				
				sortState.names[i] = view.model.getColumnLabel(cr.index);
				sortState.flags[i] = cr.active;
			}
		}
		
		return sortState;
	}
	
	/** Applies the current column and sort state to the view's refresher, creating it if needed. */
	void applyState(final boolean addColumnsIfPossible) {
		final BeanInfo saved = snapshot();
		
		if (view.refresher == null) {
			//create refresher
			view.refresher = new FilterRefresher(this, view.model, saved.names, saved.flags, view.defaultState);
			view.refreshView();
		} else if (addColumnsIfPossible) {
			view.refresher.setSortKeys(saved.names, saved.flags);
		} else {
			BitSet selectedRecords = null;
			
			if (view.hasSelection()) {
				selectedRecords = view.getSelection();
			} 
			
			if (view.refresher.applySortKeys(saved.names, saved.flags, false, true)) { 
				view.refreshView();
			
				if (selectedRecords != null) {
					view.restoreSelection(selectedRecords);
				}
			}
		}
	}

	/** The change events that the refresher saw last, newest last (kept to diagnose refreshes). */
	final List<String> recentEvents = new ArrayList<String>();

	/** Drops the cached columns and sort keys, so that they are read again from the view's settings. */
	void invalidate() {
		clearCaches();
	}

	/** The sort keys in priority order, as the refresher applies them. */
	SortSpec getSortSpec() {
		final List keys = getSortKeys();
		final int[] columns = new int[keys.size()];
		final boolean[] ascending = new boolean[keys.size()];
		for (int i = 0; i < columns.length; i++) {
			final SortKey key = (SortKey)keys.get(i);
			columns[i] = key.columnIndex;
			ascending[i] = key.ascending;
		}
		return new SortSpec(columns, ascending);
	}

	/** Tells the view's table that its rows changed, and its columns too where {@code columns} is true. */
	void propagateChange(final boolean columns) {
		if (view.tableModel == null) {
			return;
		}
		if (columns) {
			view.tableModel.fireTableStructureChanged();
		} else {
			view.tableModel.fireTableDataChanged();
		}
	}

	private static ArrayIndexOutOfBoundsException unwrap(ArrayIndexOutOfBoundsException x) { return x; }
	private static final String[] strings;
	static {
		// Decodes the packed string table: two runs of length-prefixed chunks,
		// each character XOR-ed with a run key and a rotating seven-value mask.
		final String[] decoded = new String[14];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\r';
		int pos = -1;
		int runKey = 14;
		boolean lastRun = false;
		if (packed.length() == 0) strings = decoded; else while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int idx = 0;
			do {
				final int mask;
				switch (idx % 7) {
					case 0:
						mask = 97;
						break;
					case 1:
						mask = 25;
						break;
					case 2:
						mask = 66;
						break;
					case 3:
						mask = 63;
						break;
					case 4:
						mask = 99;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 38;
						break;
				}
				chars[idx] = (char) (chars[idx] ^ (runKey ^ mask));
				idx++;
			} while (idx < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastRun) {
				strings = decoded;
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0005';
			pos = -1;
			runKey = 1;
			lastRun = true;
		}
	}
	ArrayList errorLog = new ArrayList();
}
