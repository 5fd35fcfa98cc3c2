package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseDataItem;
import com.quarelia.BaseOptions;
import com.quarelia.DataTable2;
import com.quarelia.NumericValue;
import com.quarelia.SelectionTreeNode;
import com.quarelia.Term;
import com.quarelia.util.IntSet;

import java.util.List;

/**
 * An item of a breakdown view: the path of data items that it stands for,
 * over the set of row positions of its root.
 */
public class Attribute2 extends AttributeBase {

	private static int[] flags;

	/** The options of the measures that this item shows; where it has one, the item is written as that measure (WrappedResultProxy). */
	public BaseOptions[] options = new BaseOptions[0];

	protected Attribute2(IntSet positions) {
		this(new BaseDataItem[0], positions);
	}

	protected Attribute2(BaseDataItem[] items, IntSet positions) {
		super(items, positions);
	}

	/**
	 * The root item of the given row positions.
	 */
	public static Attribute2 create(IntSet positions) {
		return new Attribute2(positions);
	}

	/**
	 * The item that stands for the given row positions.
	 */
	public static Attribute2 of(IntSet positions) {
		return new Attribute2(positions);
	}

	/**
	 * The given item followed by the items of the given path.
	 */
	public static Attribute2 withPath(Attribute2 item, SplitPath path) {
		BaseDataItem[] tail = path.getItems();
		BaseDataItem[] items = new BaseDataItem[item.items.length + tail.length];
		System.arraycopy(item.items, 0, items, 0, item.items.length);
		System.arraycopy(tail, 0, items, item.items.length, tail.length);
		return new Attribute2(items, item.context);
	}

	public IntSet getPositions() {
		return context;
	}

	/** The row positions that this item stands for (NumberFormatter selects them). */
	public IntSet getIndexSet() {
		return getPositions();
	}

	public IntSet getKey() {
		return context;
	}

	/** The rows that this item puts out, as a legend finds its table's rows for it (ColourResolver): its positions. */
	public IntSet getOutput() {
		return getPositions();
	}

	/** The item that this one is sorted by on its axis: itself, as it stands for its own rows. */
	public Attribute2 getSortKey() {
		return this;
	}

	/** True when this item stands for no rows, so it has no value. */
	public boolean isMissing() {
		return (context == null) || context.isEmpty();
	}

	/** Whether this item has no value: it stands for no rows. */
	public boolean isUndefined() {
		return isMissing();
	}

	/** Whether this item stands for no rows (see {@link #isMissing}). */
	public boolean isEmpty() {
		return isMissing();
	}

	/** Whether this item has a value: it stands for some rows. */
	public boolean hasValue() {
		return !isMissing();
	}

	/** Whether this item's own data item is a blank (empty) value. */
	public boolean isBlank() {
		BaseDataItem item = getItem();
		return item != null && item.isEmpty();
	}

	/** Whether this item is left out of painting and hit-testing: it stands for no rows. */
	public boolean isHidden() {
		return isMissing();
	}

	/** Whether this item keeps the place it had in the previous layout (a tag cloud lays out the others anew); off until set. */
	private boolean carriedOver;

	public boolean isCarriedOver() {
		return carriedOver;
	}

	public void setCarriedOver(boolean carriedOver) {
		this.carriedOver = carriedOver;
	}

	/** Whether this item is left out of the view (see {@link #isHidden}). */
	public boolean isExcluded() {
		return isHidden();
	}

	/** Whether this item is left out of a selection list ({@link ItemSelection}): it is hidden. */
	public boolean isFlagged() {
		return isHidden();
	}

	/** Whether this item is drawn: it is not hidden. */
	public boolean isVisible() {
		return !isHidden();
	}

	/** The table whose rows this item stands for: the table of its data items, or null for the root. */
	private DataTable2 getTable() {
		return (items.length == 0 || items[0].context == null) ? null : items[0].getPendingTable();
	}

	/**
	 * Whether this item is selected: its table selects only some of its rows, and all the rows of this item are
	 * among them (the painters draw it in the selection colour).
	 */
	public boolean isSelected() {
		final DataTable2 table = getTable();
		if (table == null || !hasValue() || table.getSelectedCount() >= table.getRowCount()) {
			return false;
		}
		return table.getSelectedRows().containsAll(context);
	}

	/**
	 * Whether this item takes part in the selection: it stands for some rows, and where its table selects only
	 * some of its rows, some of this item's rows are among them (the painters outline the items that do not).
	 */
	public boolean isActive() {
		if (!hasValue()) {
			return false;
		}
		final DataTable2 table = getTable();
		if (table == null || table.getSelectedCount() >= table.getRowCount()) {
			return true;
		}
		return table.getSelectedRows().intersects(context);
	}

	/** Whether this item is collapsed: an item path has no collapsed state of its own (nodes keep it), so it never is. */
	public boolean isCollapsed() {
		return false;
	}

	/** The item one level up: this item's path without its last data item, over the same root rows; null for the root. */
	public Attribute2 getParent() {
		if (items.length == 0) {
			return null;
		}
		BaseDataItem[] parentItems = new BaseDataItem[items.length - 1];
		System.arraycopy(items, 0, parentItems, 0, parentItems.length);
		return new Attribute2(parentItems, context);
	}

	/** Whether this is the root item: its path holds no data items. */
	public boolean isRoot() {
		return items.length == 0;
	}

	/** Whether this item lies within a group: its path holds a data item, so that it belongs to the item of its first level (see {@link #getPrimary()}). */
	public boolean isGrouped() {
		return items.length > 0;
	}

	/** The group that this item belongs to: the item of its path's first level (this item where it is the root or at that level). */
	public Attribute2 getPrimary() {
		return slotAt(1);
	}

	/** Whether this item is complete enough to give a value (MeasureStyleView reads it): it stands for some rows. */
	public boolean isComplete() {
		return hasValue();
	}

	/** The data items of this item's path, one per level (slot) of the breakdown. */
	public BaseDataItem[] getSlots() {
		return getItems();
	}

	/** The data items of this item's path (see {@link #getSlots()}). */
	public BaseDataItem[] getValues() {
		return getItems();
	}

	/**
	 * The item of this one's path at the given level: its first {@code depth} data items, over the same root
	 * rows (the item at depth 0 is the root). A level at or below this item's own is this item.
	 */
	public Attribute2 slotAt(int depth) {
		if (depth >= items.length) {
			return this;
		}
		BaseDataItem[] prefix = new BaseDataItem[depth];
		System.arraycopy(items, 0, prefix, 0, depth);
		return new Attribute2(prefix, context);
	}

	/**
	 * The item of this one's path that ends in the given data item (its items up to and with it), or null when the
	 * data item is not on this item's path.
	 */
	public Attribute2 findAttribute(BaseDataItem item) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].equals(item)) {
				return slotAt(i + 1);
			}
		}
		return null;
	}

	/** The item of this one's path at the given level (see {@link #slotAt(int)}). */
	public Attribute2 withSlot(int depth) {
		return slotAt(depth);
	}

	/** The number of rows that this item stands for. */
	public NumericValue getNumericValue() {
		return new NumericValue(context == null ? 0 : context.cardinality());
	}

	/** The item of the same row positions with the given items. */
	public Attribute2 withItems(BaseDataItem[] items) {
		return new Attribute2(items, context);
	}

	public Attribute2 withItems(List<? extends BaseDataItem> items) {
		return withItems(items.toArray(new BaseDataItem[items.size()]));
	}

	/** This item with the given data item added at its end. */
	public Attribute2 wrap(BaseDataItem item) {
		BaseDataItem[] items = new BaseDataItem[this.items.length + 1];
		System.arraycopy(this.items, 0, items, 0, this.items.length);
		items[this.items.length] = item;
		return new Attribute2(items, context);
	}

	/** The data item that this item ends in, or null for the root. */
	public BaseDataItem getDataItem() {
		return getLast();
	}

	public BaseDataItem getData() {
		return getDataItem();
	}

	/** The data item that colours this item where no level is picked: the one it ends in (see {@link #getDataItem()}). */
	public BaseDataItem getDefaultItem() {
		return getDataItem();
	}

	/** The data item that gives this item its context, as its header reads it: the one it ends in (see {@link #getDataItem()}). */
	public BaseDataItem getContext() {
		return getDataItem();
	}

	/** The data item that this item ends in (see {@link #getDataItem()}). */
	public BaseDataItem getItem() {
		return getDataItem();
	}

	/** The item of the stack level that this item stands for: a stacked bar stacks its innermost level, its last item. */
	public BaseDataItem getStackOption() {
		return getDataItem();
	}

	/** The item of the group level that this item stands for: unstacked bars group by their innermost level, its last item. */
	public BaseDataItem getGroupOption() {
		return getDataItem();
	}

	/** The item of the stack level (see {@link #getStackOption()}). */
	public BaseDataItem getStackItem() {
		return getStackOption();
	}

	/** The item of the marker (group) level (see {@link #getGroupOption()}). */
	public BaseDataItem getMarkerItem() {
		return getGroupOption();
	}

	/** This item without the data items that name a measure, over the same root rows (the key shared by all measures). */
	public Attribute2 getBase() {
		List<BaseDataItem> base = new java.util.ArrayList<BaseDataItem>();
		for (BaseDataItem item : items) {
			if (item.getKind() < 0) {
				base.add(item);
			}
		}
		return base.size() == items.length ? this : withItems(base);
	}

	/** This item restricted to one measure: its base (see {@link #getBase()}) followed by the measure's item. */
	public Attribute2 restrictTo(BaseDataItem measure) {
		return getBase().wrap(measure);
	}

	/** The item that this one belongs to: the item one level up (see {@link #getParent()}). */
	public Attribute2 getOwner() {
		return getParent();
	}

	/**
	 * The index of the measure that this item's path names, or -1 when it
	 * names none.
	 */
	public int getMeasureIndex() {
		for (BaseDataItem item : items) {
			int index = item.getKind();
			if (index >= 0) {
				return index;
			}
		}
		return -1;
	}

	/** The index of the measure that this item's path names, or -1 (see {@link #getMeasureIndex}). */
	public int getIndex() {
		return getMeasureIndex();
	}

	/**
	 * The measure selected where this item is the measure selection of an axis: the index of the measure its path
	 * names, or -1 where it names none and so stands for every measure (see {@link #getMeasureIndex}).
	 */
	public int getSelectedIndex() {
		return getMeasureIndex();
	}

	/** The measure level of this item: the index of the measure its path names, or -1 (see {@link #getMeasureIndex}). */
	public int getLevel() {
		return getMeasureIndex();
	}

	/**
	 * The index of the view (measure) whose values this item shows: -1 when
	 * it names none, Integer.MAX_VALUE for a composite item (the combined view).
	 */
	public int getViewIndex() {
		if (isComposite()) {
			return Integer.MAX_VALUE;
		}
		return getMeasureIndex();
	}

	/** The depth of this item in the breakdown: the number of data items of its path. */
	public int getDepth() {
		return items.length;
	}

	/** The filter that selects the rows of this item: that of the last data item of its path; null for the root. */
	public SelectionTreeNode getNode() {
		final BaseDataItem last = getLast();
		return last == null ? null : last.createNode();
	}

	public SplitPath getPath() {
		return this;
	}

	public boolean isComposite() {
		return getDataItem() instanceof CompositeDataSeries;
	}

	/**
	 * Whether this item is a total: the root item is the grand total, and an item that ends in a composite
	 * series sums several items; with {@code grandOnly} only the root counts.
	 */
	public boolean isTotal(boolean grandOnly) {
		return isRoot() || (!grandOnly && isComposite());
	}

	/** The term that selects this item's rows. */
	public Term toTerm() {
		return getDataItem();
	}

	public Term getTerm() {
		return toTerm();
	}

	/** The item that a term selects below this one: the term's data item added at its end ({@link #toTerm}'s inverse). */
	public Attribute2 forTerm(Term term) {
		return wrap(term instanceof BaseDataItem ? (BaseDataItem) term : term.getRoot());
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		Attribute2.flags = flags;
	}
}
