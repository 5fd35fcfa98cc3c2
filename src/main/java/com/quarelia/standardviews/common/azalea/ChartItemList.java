/*
 * Holds the chart's levels in order, one BreakdownCursor per Breakdown passed to add, and answers
 * position, type and sub-index questions about them by linear scans. A level gets a query and a
 * result once bind or bindUnbound opens it against a DataTable2. getIndex and getReverseIndex map
 * a data item to the first or last level whose result payload equals the item's key, and memoize
 * each answer. The lookups call getPayload on the result of every level they scan, so those levels
 * need a result. Per-index counters and a static test/live switch are kept beside the levels.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseDataItem;
import com.quarelia.BaseOptions;
import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.SelectionModel;
import com.quarelia.DataTable2;
import com.quarelia.RenderContext;
import com.quarelia.ResourceRegistry;
import com.quarelia.SubsetSelection;
import com.quarelia.WrapperKey;
import com.quarelia.bean.FieldFilter;
import com.quarelia.util.Handled;
import com.quarelia.util.IntSet;
import com.quarelia.util.SimpleCache;
import com.quarelia.util.ViewKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * A bean of bindings to sub-items of the displayed {@link DataTable2}.
 * 
 */
public final class ChartItemList {

	/**
	 * The selection state passed in; getDataModel and getAll return its selection set.
	 */
	public final ItemSelectionState owner;
	/** The same state under the name that the chart's nodes read it by. */
	public final ItemSelectionState data;
	public final ResourceRegistry registry;
	/**
	 * Counters per index for getCount and incrementCount; an index that was never incremented
	 * reads as 0.
	 */
	private HashMap<Integer,Integer> counts = new HashMap<Integer,Integer>();

	/**
	 * Levels in the order add appended them; every int index this class takes is a position in
	 * this list, and getItem throws for one out of range.
	 */
	private final ArrayList<BreakdownCursor> items = new ArrayList<BreakdownCursor>();

	/**
	 * Memo from a payload key to findIndex's answer, -1 included; getIndex fills it.
	 */
	private final SimpleCache<WrapperKey, Integer> forwardIndexCache = new ViewKeys<>();
	/**
	 * Memo from a payload key to findLastIndex's answer; getReverseIndex fills it.
	 */
	private final SimpleCache<WrapperKey, Integer> reverseIndexCache = new ViewKeys<>();

	public IntSet getDataModel() {
		return owner.selection;
	}

	/** All positions of the chart (see {@link #getDataModel()}); a filter matches when it holds them all. */
	public IntSet getAll() {
		return getDataModel();
	}

	public ChartItemList(ItemSelectionState owner, ResourceRegistry registry) {
		this.owner = owner;
		this.data = owner;
		this.registry = registry;
	}

	@Override
	@SuppressWarnings("boxing")
	public String toString() {
		// Prefixes the text of the level list with the second entry of the string table.
		return STRINGS[1] + items + "";
	}

	public String getLabel(int index) {
		BreakdownCursor b = getItem(index);
		// Appends the level's size number to the text that FlagCodes.nameOf gives for the level's
		// type.
		return FlagCodes.nameOf(b.index) + b.size;
	}

	public int size() {
		return items.size();
	}

	/**
	 * Counts the levels whose type equals the argument; indicesOfType sizes its array with this
	 * count.
	 */
	protected int countByType(int type) {
		int i = 0;
		for (int j = 0; j < size(); j++) {
			BreakdownCursor b = getItem(j);
			if (b.index == type) {
				i++;
			}
		}
		return i;
	}

	/**
	 * Tests each cursor's level breakdown, not its baseLevel, and returns the first active one, or
	 * -1.
	 */
	public int indexOfSelected() {
		for (int i = 0; i < size(); i++) {
			if (getItem(i).level.isActive()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the first visible item in the result set of the first active level; null when no
	 * level is active or none of its items is visible.
	 */
	public BaseDataItem getSelectedItem() {
		int i = indexOfSelected();
		if (i < 0) {
			return null;
		}
		SelectionModel c = getChildren(i);
		for (int j = 0; j < c.getItemCount(); j++) {
			BaseDataItem item = c.getItem(j);
			if (item.isVisible()) {
				return item;
			}
		}
		return null;
	}

	/** The position of the first item of the given data index, or -1. */
	public int indexOf(int base) {
		for (int i = 0; i < size(); i++) {
			if (getItem(i).index == base) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Like indexOf(int) but also requires the sub-index to match: type 3 and size 1 picks the
	 * first level of type 3 whose size field is 1.
	 */
	public int indexOf(int base, int size) {
		for (int i = 0; i < size(); i++) {
			BreakdownCursor b = getItem(i);
			if (b.index == base && b.size == size) {
				return i;
			}
		}
		return -1;
	}

	protected int[] indicesOfType(int type) {
		// A counting pass sizes the array first, so the second pass fills exactly every slot; k
		// advances only on a match.
		int[] i = new int[countByType(type)];
		for (int j = 0, k = 0; j < size(); j++) {
			BreakdownCursor b = getItem(j);
			if (b.index == type) {
				i[k++] = j;
			}
		}
		return i;
	}

	/**
	 * One entry per level, in level order, each entry being that level's result node.
	 */
	public RenderContext[] getEntries() {
		RenderContext[] list = new RenderContext[size()];
		for (int i = 0; i < list.length; i++) {
			list[i] = getNode(i);
		}
		return list;
	}

	public BreakdownCursor getItem(int index) {
		return items.get(index);
	}

	/** The number of levels before the measures level: the index of that level (see {@link #indexOfMeasures()}). */
	public int count() {
		return indexOfMeasures();
	}

	public String describeItem(int index) {
		return getItem(index).toString();
	}

	public boolean matchesType(int index, int breakdownItems) {
		return getType(index)==breakdownItems;
	}

	/**
	 * True once open has given the level a query; bindUnbound opens exactly the levels for which
	 * this is false.
	 */
	public boolean hasBinding(int index) {
		return items.get(index).query != null;
	}

	/**
	 * getSettings reads baseLevel and getBaseSettings reads level; getIndicesFor tests baseLevel,
	 * while indexOfSelected, lastIndexOfUnselected, getMeasures and indexOfMeasures test level.
	 */
	public Breakdown getSettings(int index) {
		return getItem(index).baseLevel;
	}

	/** The breakdown of the given level: {@link #getSettings(int)}. */
	public Breakdown getBreakdown(int index) {
		return getSettings(index);
	}

	/** The breakdown of the level that a bar shows: {@link #getSettings(int)}. */
	public Breakdown getBarSettings(int index) {
		return getSettings(index);
	}

	public Breakdown getBaseSettings(int index) {
		return getItem(index).level;
	}

	/**
	 * Replaces the cursor's level breakdown through setLevel, so getMeasures and indexOfMeasures
	 * see the new value.
	 */
	public void setSettings(int paramInt, Breakdown paramChartItem) {
		getItem(paramInt).setLevel(paramChartItem);
	}

	public void add(Breakdown chartItem, int size, ArrayList<AzaleaSingleMeasureOptions> aESingleOptions) {
		// A null breakdown adds nothing, and size() stays the same.
		if (chartItem == null) return;
		if (chartItem.type==ChartType.MEASURES) {
			// For a MEASURES level the measures list is set on the result of copy() instead of on
			// the breakdown passed in; the raw cast lets the single-measure options be stored in
			// the field that getMeasures returns as ArrayList<BaseOptions>.
			chartItem = chartItem.copy();
			chartItem._measures = (ArrayList)aESingleOptions;
		}		
		// size becomes the level's sub-index, which getSubIndex and indexOf(int, int) read back.
		items.add(new BreakdownCursor(this, size, chartItem));
		// Reports the new level count after each append.
		Limits.noteLevels(items.size());
	}

	/**
	 * Opens each level that has no query yet against the given table and returns true if at least
	 * one was opened; levels that are already bound keep their table.
	 */
	public boolean bindUnbound(DataTable2 paramDataTable2) {
		boolean bool = false;
		for (BreakdownCursor localMetaNode : items) {
			if (localMetaNode.query == null) {
				localMetaNode.open(paramDataTable2);
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * Opens level i against the table whether or not it is already bound.
	 */
	public void bind(int i, DataTable2 table) {
		getItem(i).open(table);
	}

	/**
	 * Returns the result of the first bound level whose handled object is a WrapperKey equal to
	 * the argument or, when paramBoolean is true, whose inner breakdown passes equalsIgnoring with
	 * a FieldFilter built from Breakdown and the first string-table entry; null when no level
	 * matches.
	 */
	public SubsetSelection findItem(WrapperKey paramQueryNode, boolean paramBoolean) {
		for (BreakdownCursor localMetaNode : items) {
			if (localMetaNode.query == null)
				continue;
			Handled h = localMetaNode.query.getHandled();
			if (!(h instanceof WrapperKey))
				continue;
			WrapperKey n = (WrapperKey) h;

			Breakdown u = n.getInner();
			Breakdown m = paramQueryNode.getInner();

			// Each candidate's _runtime_showFunctionNameInText is copied onto the argument's inner
			// breakdown before both tests, so a differing value in that field never decides the
			// match; afterwards the argument holds the value of the last candidate reached.
			m._runtime_showFunctionNameInText = u._runtime_showFunctionNameInText;

			if (n.equals(paramQueryNode))
				return localMetaNode.result;
			if ((paramBoolean) && (u.equalsIgnoring(m, FieldFilter.including(Breakdown.class, STRINGS[0]))))
				return localMetaNode.result;
		}
		return null;
	}

	public SelectionModel getChildren(int index) {
		return getItem(index).getResultSet();
	}

	public WrapperKey getKey(int index) {
		return getItem(index).result.getPayload();
	}

	public SubsetSelection getNode(int index) {
		return getItem(index).result;
	}

	/**
	 * Refreshes the query of each bound level and resets each result that is present and not
	 * cached; cached results keep their state.
	 */
	public void refresh() {
		for (BreakdownCursor localMetaNode : items) {
			if (localMetaNode.query != null) {
				localMetaNode.query.refresh();
			}
			if ((localMetaNode.result != null) && (!localMetaNode.result.isCached())) {
				localMetaNode.result.reset();
			}
		}
	}

	/**
	 * Reads the counter for index without creating an entry.
	 */
	public int getCount(int index) {
		Integer i = new Integer(index);
		Integer j = counts.get(i);
		if (j==null) {
			return 0;
		} else {
			return j;
		}
	}

	/**
	 * Stores the incremented counter and returns its value before the increment: the first call
	 * for an index returns 0, the second returns 1.
	 */
	protected int incrementCount(int index) {
		Integer i = new Integer(index);
		Integer j = counts.get(i);
		if (j==null) {
			j=new Integer(1);
		} else {
			j=new Integer(j+1);
		}
		counts.put(i, j);
		return j-1;
	}

	/**
	 * A negative position gives -1, so the -1 from a failed lookup such as getIndex can be passed
	 * straight in; otherwise returns the level's size field.
	 */
	public int getSubIndex(int paramInt) {
		if (paramInt < 0)
			return -1;
		return getItem(paramInt).size;
	}

	/** The position of level {@code level} among the levels of its type (see {@link #getSubIndex}). */
	public int indexOfLevel(int level) {
		return getSubIndex(level);
	}

	/** The row (depth) of level {@code index} among the levels of its type (see {@link #getSubIndex}). */
	public int getRowIndex(int index) {
		return getSubIndex(index);
	}

	public int getType(int paramInt) {
		return getItem(paramInt).index;
	}

	/** The type flag of level {@code index} (see {@link #getType}). */
	public int flagOf(int index) {
		return getType(index);
	}

	/** The type flag of level {@code index}, by which its items are grouped (see {@link #getType}). */
	public int groupOf(int index) {
		return getType(index);
	}

	/**
	 * Needs the column's key to match some level: otherwise getIndex returns -1, and getType(-1)
	 * reaches getItem with an out-of-range position.
	 */
	public int getTypeFor(BaseDataItem paramChartColumn) {
		return getType(getIndex(paramChartColumn));
	}

	/**
	 * Looks up the column's context payload in forwardIndexCache first and scans only on a miss,
	 * storing the answer, -1 included, through put2.
	 */
	public int getIndex(BaseDataItem paramChartColumn) {
		WrapperKey localQueryNode = paramChartColumn.context.getPayload();
		Integer cachedIdx = forwardIndexCache.get(localQueryNode);
		if (cachedIdx==null) {
			cachedIdx = new Integer(findIndex(localQueryNode));
			forwardIndexCache.put2(localQueryNode, cachedIdx);
		}
		return cachedIdx;
	}

	/**
	 * Compares payloads with equals, starting from the first level.
	 */
	private int findIndex(WrapperKey paramQueryNode) {
		for (int i = 0; i < size(); i++) {
			SubsetSelection nodeExpr = getNode(i);
			WrapperKey queryNode = nodeExpr.getPayload();
			if (queryNode.equals(paramQueryNode)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same caching as getIndex, but with its own cache and the last matching level: a key found at
	 * positions 1 and 4 gives 1 from getIndex and 4 here.
	 */
	public int getReverseIndex(BaseDataItem paramChartColumn) {
		WrapperKey localQueryNode = paramChartColumn.context.getPayload();
		Integer localInteger = reverseIndexCache.get(localQueryNode);
		if (localInteger == null) {
			localInteger = new Integer(findLastIndex(localQueryNode));
			reverseIndexCache.put2(localQueryNode, localInteger);
		}
		return localInteger.intValue();
	}

	private int findLastIndex(WrapperKey paramQueryNode) {
		for (int i = size() - 1; i >= 0; i--) {
			SubsetSelection nodeExpr = getNode(i);
			WrapperKey queryNode = nodeExpr.getPayload();
			if (queryNode.equals(paramQueryNode)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sets to null, in the array from getItems, each item whose level type is in hide, then builds
	 * the result with withItems; with hide {2} and item types [1, 2], only the second slot becomes
	 * null.
	 */
	public Attribute2 withoutIndices(Attribute2 a, Set<Integer> hide) {
		if (hide==null || hide.isEmpty()) return a;
		BaseDataItem[] v = a.getItems();
		boolean modified = false;
		for (int i=0; i<v.length; i++) {
			int type = getTypeFor(v[i]);
			if (hide.contains(Integer.valueOf(type))) {
				v[i]=null;
				modified = true;
			}
		}
		// When no type matched, the same attribute is returned and withItems is not called.
		if (!modified) {
			return a;
		}
		return a.withItems(v);
	}

	public int firstIndexOfType(int type) {
		for (int i=0; i<size(); i++) {
			if (getItem(i).index == type) {
				return i;
			}
		}
		return -1;
	}

	/** The first level of the given type, -1 for none (see {@link #firstIndexOfType}). */
	public int findIndex(int type) {
		return firstIndexOfType(type);
	}

	/** The number of levels of the given type. */
	public int countOfType(int type) {
		int count = 0;
		for (int i=0; i<size(); i++) {
			if (getItem(i).index == type) {
				count++;
			}
		}
		return count;
	}

	/** The number of levels of the given type (see {@link #countOfType(int)}). */
	public int getLevelCount(int type) {
		return countOfType(type);
	}

	/** The same as {@link #countOfType(int)}. */
	public int countOf(int type) {
		return countOfType(type);
	}

	/** The number of levels of the given type (see {@link #countOfType(int)}). */
	public int lookup(int type) {
		return countOfType(type);
	}

	public int lastIndexOfType(int type) {
		for (int i=size()-1; i>=0; i--) {
			if (getItem(i).index==type) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * For each level in order, an inactive level (judged by baseLevel) whose type is listed is
	 * added, and an active level is added when base is true; with index {3} and base true,
	 * inactive type-3 levels and all active levels come back in level order, and inactive levels
	 * of other types are left out.
	 */
	public Integer[] getIndicesFor(int[] index, boolean base) {
		List<Integer> list = new ArrayList<Integer>();
		check_items: for (int i=0; i<size(); i++) {
			BreakdownCursor c = getItem(i);
			boolean active = c.baseLevel.isActive();
			for (int j=0; j<index.length; j++) {
				if (c.index == index[j] && !active) {
					list.add(Integer.valueOf(i));
					// Moves on to the next level, so a type listed twice adds the level only once.
					continue check_items;
				}
			}
			if (base && active) {
				list.add(Integer.valueOf(i));
			}
		}
		Integer[] result = list.toArray(new Integer[0]);
		return result;
	}

	/**
	 * Unlike getIndicesFor, tests the level breakdown, not baseLevel.
	 */
	public int lastIndexOfUnselected(int type) {
		for (int i=size()-1; i>=0; i--) {
			BreakdownCursor c = getItem(i);
			if (!c.level.isActive() && c.index==type) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the measures list of the first level that has one, or null; add sets that list only
	 * on MEASURES levels.
	 */
	public ArrayList<BaseOptions> getMeasures() {
		for (int i=0; i<size(); i++) {
			Breakdown c = getBaseSettings(i);
			if (c._measures!=null) {
				return c._measures;
			}
		}
		return null;
	}

	/**
	 * First level whose level breakdown has type MEASURES, or -1; count() returns the same value.
	 */
	public int indexOfMeasures() {
		for (int i=0; i<size(); i++) {
			Breakdown c = getBaseSettings(i);
			if (c.type == ChartType.MEASURES) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Static, so one switch is shared by every list; the static block sets test mode, so isLive is
	 * false until setLive(true) or setTestMode(false) is called.
	 */
	private static boolean testMode;

	/**
	 * Two entries: findItem's loose match uses the first and toString the second; the static block
	 * assigns the array once.
	 */
	private static final String[] STRINGS;
	
	static {
		setTestMode(true);

		// Decodes the packed string table.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 18;
		int offset = -1;
		// The loop runs only for a non-empty packed table, and after each chunk the length of the
		// next chunk is read from the char that follows it.
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int k = 0;
			do {
				int key;
				switch (k % 7) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 112;
					break;
				case 4:
					key = 94;
					break;
				case 5:
					key = 41;
					break;
				default:
					key = 23;
					break;
				}
				chars[k] = (char) (chars[k] ^ (110 ^ key));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}

	/**
	 * setTestMode and setLive write the same flag with opposite sense.
	 */
	public static void setTestMode(boolean testMode) {
		ChartItemList.testMode = testMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isLive() {
		return !testMode;
	}

	public static void setLive(boolean live) {
		testMode = !live;
	}
}
