/*
 * Offers a table's column names as selectable items, filtered by a TypeFilter and preceded by an
 * optional fixed item and extra items. Every constructor ends in the nine-argument one, which
 * stores the table and filter, creates a ModelBinder on the table with ownerHelper, and loads the
 * items unless told not to. reloadItems rebuilds the list from scratch, retainRange prunes it by
 * column position, and createView shows values that are not column names in italic. onDetached
 * unbinds that binder.
 */
package com.quarelia;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSelector
	extends BaseSelector {

	/**
	 * Initialised before the constructor body runs, so it already exists when it is handed to the
	 * ModelBinder there.
	 */
	final ChangeEventListener ownerHelper = new StateChangeListener3(this);

	final DataTable2 dataSource;
	final Object fixedItem;
	final List extraItems;
	/**
	 * Not final because setFilter swaps it; a null set there makes isIncluded accept every node.
	 */
	private TypeFilter filter;
	final Key2 itemFilter;
	final ModelBinder binder;

	public DataSelector(DataTable2 table, List extraItems) {
		this(null, table, null, null, extraItems, null, null, 0, true);
	}

	public DataSelector(DataTable2 table) {
		this(null, table, null, null, null, null, null, 0, true);
		// The nine-argument call has already loaded the items, so node 0's name can be selected at
		// once; an empty table leaves no selection made here.
		if (table.getRowCount() > 0) {
			applySelection((Object) table.getNode(0).getName());
		}
	}

	public DataSelector(DataTable2 table, TypeFilter filter) {
		this(null, table, null, null, null, filter, null, 0, true);
	}

	/**
	 * @param table
	 *            columns are listed from this table
	 * @param type
	 *            optional; when null all columns are accepted
	 * @param items
	 *            whether the items are loaded right away
	 */
	public DataSelector(Key2 itemFilter,
		DataTable2 table,
		Object selectedNames,
		Object fixedItem,
		List extraItems,
		TypeFilter type,
		String viewTag,
		int mode,
		boolean items) {

		// The base class starts with an empty item list; reloadItems fills the items.
		super(selectedNames, new ArrayList(), false);

		this.dataSource = table;
		this.filter = type == null ? TypeFilter.ALL : type;
		this.itemFilter = itemFilter;
		this.extraItems = extraItems;
		this.fixedItem = fixedItem;

		this.binder = new ModelBinder(ownerHelper, this.dataSource, true);
		if (viewTag != null) {
			this.controller = new ItemController(this, viewTag, true);
		}
		new ChangeWatcher(this, this, mode);
		// With items false, nothing is listed until reloadItems is called.
		if (items)
			reloadItems();
	}

	@Override
	public void reloadItems() {
		int[] flags = BaseSelector.getFlags();
		// Clearing first keeps repeated reloads from duplicating entries; the order is fixed item,
		// then extra items, then accepted column names.
		items.clear();
		if (fixedItem != null)
			items.add(fixedItem);
		if (extraItems != null)
			items.addAll(extraItems);

		for (int i = 0; i < dataSource.getRowCount(); i++) {
			// Row i is mapped to a node index through findColumn before the node is read.
			int j = dataSource.findColumn(dataSource, i);
			AbstractNode node = dataSource.getNode(j);
			if (isIncluded(node))
				items.add(node.getName());
			if (flags == null)
				break;
		}
		super.reloadItems();
	}

	protected boolean isIncluded(AbstractNode node) {
		if (filter == null)
			return true;
		return filter.matches(node);
	}

	@Override
	protected FontAwareRadioButton createView(LabeledItem li, boolean radio) {
		int[] flags = BaseSelector.getFlags();
		FontAwareRadioButton view = super.createView(li, radio);

		int col = -1;
		if (li.value instanceof String) {
			col = dataSource.getColumnIndex((String) li.value);
		}
		if (col >= 0) {
			ActionChainBuilder.configure(view, dataSource, col);
			if (flags != null)
				return view;
		}
		view.setFontStyle(Font.ITALIC);
		return view;
	}

	@Override
	public void onDetached() {
		binder.unbind();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		onDispose();
	}

	/** Shows the current selection in the editor; subclasses add to it or show their own. */
	protected void populateEditor(TextLabelDisplay editor) {
		Object selection = getSelection();
		List shown = new ArrayList();
		if (selection != null)
			shown.add(selection);
		SelectionLabels.update(editor, shown, 0, null, CountMode.LIST);
	}

	public void setFilter(TypeFilter type) {
		this.filter = type;
		reloadItems();
	}

	/**
	 * An item is dropped when its index from ArrayFactory.indexOf lies outside the inclusive range
	 * start to end; for example, 2 to 4 keeps indexes 2, 3 and 4. Items are cast to String, so a
	 * non-String fixed or extra item reached here throws ClassCastException.
	 */
	public void retainRange(int start, int end) {
		int[] flags = BaseSelector.getFlags();
		Iterator it = items.iterator();
		while (it.hasNext()) {
			String v = (String) it.next();
			int idx = ArrayFactory.indexOf(dataSource, v);
			if (idx < start || idx > end) {
				it.remove();
			}
			if (flags == null)
				break;
		}
		// Calls the base reload, not this class's, because this class's reload would rebuild the
		// full list and undo the pruning.
		super.reloadItems();
	}

	/** Takes a value for the selection: it is selected where it is one of the selector's items; whether it was. */
	protected boolean acceptValue(Object value) {
		if (!items.contains(value))
			return false;
		setSelectedValue(value);
		return true;
	}

	/** The value selected now. */
	protected Object currentValue() {
		return getSelectedValue();
	}

	/** The selection was put back; a subclass shows it again. Nothing by default. */
	protected void onReset() {
	}

	/** Shows the selector's value on an item of its list. */
	protected void paintItem(CheckBoxWidget item) {
		WidgetUpdater.apply(item, currentValue());
	}

	/** Whether the selector may be left with no field chosen. */
	public void setOptional(boolean optional) {
		setAllowNone(optional);
	}

	public TypeFilter getFilter() {
		return filter;
	}

	@Override
	public Key2 getItemFilter() {
		return itemFilter;
	}

	@Override
	public DataTable2 getDataSource() {
		return dataSource;
	}

	@Override
	protected LabeledItem toValueItem(Object item) {
		if (item instanceof String) {
			// Column names are labelled with the static prefix before the name; other values keep
			// the base labelling.
			return new LabeledItem<>((String) item, item, prefix + (String) item, null);
		}

		return super.toValueItem(item);
	}

	private final static String prefix;

	static {
		if (computeFlag() == 0)
			setSentinel(0x1e);

		char[] a = "".toCharArray();
		int k = 0;
		if (a.length != 0) do {
			int mask;
			switch (k % 7) {
			case 0:
				mask = 121;
				break;
			case 1:
				mask = 18;
				break;
			case 2:
				mask = 63;
				break;
			case 3:
				mask = 103;
				break;
			case 4:
				mask = 109;
				break;
			case 5:
				mask = 101;
				break;
			default:
				mask = 65;
				break;
			}
			a[k] = (char) (a[k] ^ (0x61 ^ mask));
			k++;
		} while (k < a.length);
		prefix = new String(a).intern();
	}

	public static void setSentinel(int sentinel) {
		DataSelector.sentinel = sentinel;
	}

	public static int getSentinel() {
		return sentinel;
	}

	/**
	 * Returns 7 while sentinel is 0 and 0 otherwise, for example after setSentinel(0x1e).
	 */
	public static int computeFlag() {
		if (getSentinel() == 0)
			return 0x7;
		return 0;
	}

	private static int sentinel;
}
