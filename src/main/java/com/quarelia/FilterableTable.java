package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import com.quarelia.util.SortableName;

/**
 * A filter on the items of a table (its fields, its devices, the values of a field): one row with a check box for
 * each item, the checked items being the ones the filter lets through. It is shown as a panel of rows, or as a menu
 * of check items ({@link #createItem(String)}). The checked state of an item is kept on the table, in the list of
 * items stored under the filter's key ({@link PersistentItemList}), where the filter has a key; else in the filter.
 * <p>
 * The subclasses say which items there are ({@link #getDeviceItems()}), how an item is shown
 * ({@link #getItemLabel(Object)}, {@link #createItemComponent(Object, AbstractNode, JComponent)}) and where its
 * checked state is kept ({@link #isDeviceSelected(Object, RenderableSource)},
 * {@link #setDeviceSelected(Object, RenderableSource, boolean)}).
 */
public class FilterableTable<T> extends JPanel implements Observable {

	private static final long serialVersionUID = 1L;

	/** The table whose items are filtered. */
	protected final DataTable2 dataTable;

	/** The key under which the filter's items and their checked state are kept on the table; may be null. */
	protected final Key2 key;

	/** The setting that the filter is a selection of; may be null. */
	protected final Property owner;

	/** The title of the filter, shown on its menu. */
	protected final String title;

	/** The stored list of the items and of their checked state; null where the filter has no key. */
	protected PersistentItemList itemList;

	/** Binds the filter to the source of its items: it follows the changes that the source accepts. */
	protected ItemController itemController;

	/** Whether the user may not change which items are checked. */
	protected boolean readOnly;

	/** The filter of the changes that the filter also follows, beside those of its items. */
	Filter2 customFilter;

	/** Lays the rows out again; runs only while the filter is shown (see {@link #scheduleLayout(boolean)}). */
	protected final LayoutTask revalidateTask = new LayoutTask();

	private final ArrayList<JComponent> rows = new ArrayList<JComponent>();

	private final List<JComponent> extraItems = new ArrayList<JComponent>();

	private final ChangeNotifier2 listeners = new ChangeNotifier2();

	/** The checked items, by {@link #keyOf(Object)}, where the filter keeps them itself. */
	private final Set<String> checked = new HashSet<String>();

	private RestrictedFilter changeFilter;

	private boolean updating;

	/**
	 * @param dataTable the table whose items are filtered
	 * @param key the key under which the items are kept on the table, or null
	 * @param restrictKey the key of the table's layout whose changes the filter follows, where it has no key of its own
	 * @param selectedValues the setting that holds the checked values, or null
	 * @param title the title of the filter
	 */
	public FilterableTable(DataTable2 dataTable, Key2 key, Key2 restrictKey, ArrayPreference selectedValues, String title,
			Object type, Object keyId, Object restrictKeyId) {
		this(dataTable, key, restrictKey, selectedValues, title, null);
	}

	/**
	 * @param dataTable the table whose items are filtered
	 * @param key the key under which the items are kept on the table, or null
	 * @param restrictKey the key of the table's layout whose changes the filter follows, where it has no key of its own
	 * @param selectedValues the setting that holds the checked values, or null
	 * @param owner the setting that the filter is a selection of, or null
	 */
	public FilterableTable(DataTable2 dataTable, Key2 key, Key2 restrictKey, ArrayPreference selectedValues, Property owner,
			Object type, Object keyId, Object restrictKeyId, Object selectedValuesId) {
		this(dataTable, key, restrictKey, selectedValues, owner != null ? owner.getLabel() : null, owner);
	}

	/**
	 * @param dataTable the table whose items are filtered
	 * @param key the key under which the items are kept on the table
	 * @param restrictKey the key of the table's layout whose changes the filter follows, where it has no key of its own
	 * @param owner the setting that the filter is a selection of
	 * @param readOnly whether the user may not change which items are checked
	 */
	public FilterableTable(DataTable2 dataTable, Key2 key, Key2 restrictKey, NodeProperty owner, Object mode, boolean readOnly,
			Object group, Object shown, Object hidden, Object extra, boolean singleSelection) {
		this(dataTable, key, restrictKey, null, owner != null ? owner.getLabel() : null, owner);
		this.readOnly = readOnly;
	}

	private FilterableTable(DataTable2 dataTable, Key2 key, Key2 restrictKey, ArrayPreference selectedValues, String title,
			Property owner) {
		super();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
		this.dataTable = dataTable;
		this.key = key != null ? key : restrictKey;
		this.owner = owner;
		this.title = title;
		this.itemController = new ItemController(this, selectedValues != null ? selectedValues : owner);
		this.itemList = createChooser();
	}

	/** The filter of the fields of a table, kept under the key. */
	public static FilterableTable<String> create(Key2 key, DataTable2 table) {
		return new FilterableTable<String>(table, key, null, null, (Property) null, null, null, null, null);
	}

	/** The filter of the fields of a table of the given group of types, kept under the key, with its title. */
	public static FilterableTable<String> create(Key2 key, DataTable2 table, String title, FieldFilter group) {
		return new FilterableTable<String>(table, key, null, null, title, group, null, null);
	}

	/** The filter of the named items (the modes of a view), kept under the key; the owner is the setting it selects, or null. */
	public static FilterableTable<SortableName> create(Key2 key, DataTable2 table, Property owner, SortableName... items) {
		final SortableName[] names = items.clone();
		return new FilterableTable<SortableName>(table, key, null, null, owner, null, null, null, null) {

			private static final long serialVersionUID = 1L;

			@Override
			protected SortableName[] getDeviceItems() {
				return names.clone();
			}

			@Override
			public String keyOf(Object item) {
				return item instanceof SortableName ? ((SortableName) item).getText() : super.keyOf(item);
			}

			@Override
			protected String getItemLabel(SortableName item) {
				return item.display();
			}
		};
	}

	// --- the items

	/** Makes the stored list of the items; none where the filter has no table or no key. */
	protected PersistentItemList createChooser() {
		return dataTable != null && key != null ? new PersistentItemList(dataTable, key) : null;
	}

	/** Makes the model of the table's nodes that the filter shows; none by default (the items are the nodes). */
	protected NodeList createNodeModel() {
		return null;
	}

	/** The items of the filter, in the order shown: those of the stored list. */
	@SuppressWarnings("unchecked")
	protected T[] getDeviceItems() {
		return itemList != null ? (T[]) itemList.getItems() : (T[]) new Object[0];
	}

	/** The node of the table that the item stands for, or null. */
	protected AbstractNode findField(T item, DataTable2 dataSource) {
		return dataSource != null ? dataSource.findNode(keyOf(item)) : null;
	}

	/** The key under which the item's checked state is kept. */
	public String keyOf(Object item) {
		return item == null ? null : String.valueOf(item);
	}

	/** The text of the item's row. */
	protected String getItemLabel(T item) {
		return keyOf(item);
	}

	/** The tooltip of the item's row: its text, or the node's name where the item stands for a node. */
	protected String describe(T item, AbstractNode node) {
		return node != null ? node.getName() : getItemLabel(item);
	}

	/** The value that the item stands for in the filter. */
	protected Object resolveValue(T item, RenderableSource source) {
		return item;
	}

	/** Whether an item that has no stored state is checked. */
	protected boolean isEnabledByDefault() {
		return false;
	}

	// --- the checked state

	/** Whether the item is checked. */
	protected boolean isDeviceSelected(T item, RenderableSource source) {
		final String name = keyOf(resolveValue(item, source));
		if (itemList != null) {
			return itemList.isEnabledFor(name, key);
		}
		return checked.contains(name) != isEnabledByDefault();
	}

	/** Checks or unchecks the item. */
	protected void setDeviceSelected(T item, RenderableSource source, boolean selected) {
		final String name = keyOf(resolveValue(item, source));
		if (itemList != null) {
			itemList.setEnabledFor(name, key, selected);
		} else if (selected != isEnabledByDefault()) {
			checked.add(name);
		} else {
			checked.remove(name);
		}
	}

	/**
	 * The user checked or unchecked the item: the new state is kept and the filter's listeners hear of it.
	 *
	 * @return whether the change was taken
	 */
	protected boolean onSelectionChanged(boolean selected, T item) {
		if (readOnly) {
			return false;
		}
		setDeviceSelected(item, null, selected);
		saveSelection();
		listeners.fireChange(owner != null ? new SelectorSet(owner, dataTable, key) : new SelectorSet(key));
		return true;
	}

	/** Keeps the order of the rows as the order of the stored items. */
	protected void saveSelection() {
		if (itemList == null) {
			return;
		}
		final T[] deviceItems = getDeviceItems();
		if (rows.size() != deviceItems.length) {
			itemList.setItems(deviceItems, true);
			return;
		}
		final Object[] items = new Object[rows.size()];
		for (int i = 0; i < items.length; i++) {
			final ValueItem2<T> value = getItemValue(rows.get(i));
			items[i] = value != null ? value.value : null;
		}
		itemList.setItems(items, true);
	}

	/** Shows the checked state of the item on its check box. */
	protected void updateCheckBox(JCheckBox checkBox, T item, boolean selected) {
		updating = true;
		try {
			checkBox.setSelected(selected);
		} finally {
			updating = false;
		}
	}

	/** Leaves only the item checked. */
	public void applyFilter(T item, RenderableSource source) {
		for (JComponent row : rows) {
			final ValueItem2<T> value = getItemValue(row);
			if (value != null) {
				setDeviceSelected(value.value, null, keyOf(value.value).equals(keyOf(item)));
			}
		}
		saveSelection();
		refresh();
	}

	/** Follows also the changes that the filter accepts. */
	public void setFilter(Filter2 filter) {
		this.customFilter = filter;
	}

	/** Follows also the changes that the filter accepts, beside those that it follows already. */
	public void addFilter(Filter2 filter) {
		final Filter2 previous = this.customFilter;
		this.customFilter = previous == null ? filter : new AnyFilter(previous, filter);
	}

	// --- the rows

	/** Makes the rows: one for each item. */
	protected void createDevicesView() {
		rows.clear();
		removeAll();
		for (T item : getDeviceItems()) {
			final AbstractNode node = findField(item, dataTable);
			final JComponent row = createItemComponent(item, node, this);
			if (row == null) {
				continue;
			}
			row.setToolTipText(describe(item, node));
			rows.add(row);
			add(row);
		}
		scheduleLayout(false);
	}

	/** The grouping of the items changed: makes the rows again. */
	protected void refreshGroups() {
		createDevicesView();
	}

	/** Reads the stored items again and makes their rows. */
	protected void loadItems() {
		if (itemList != null) {
			itemList.refresh();
		}
		refreshGroups();
	}

	/** Reads the items again from the table. */
	public void reload() {
		loadItems();
	}

	/** Shows the checked state of each item again. */
	public void refresh() {
		for (JComponent row : rows) {
			final ValueItem2<T> value = getItemValue(row);
			if (value != null) {
				updateCheckBox(value, value.value, isDeviceSelected(value.value, null));
			}
		}
	}

	@Override
	public void refresh6() {
		refresh();
	}

	/** Makes the table ready to show in the popup menu of the component: it reads its items again. */
	public void preparePopup(JPopupMenu popup, JComponent owner) {
		reload();
	}

	/** Shows the checked state of the items again where the table is on the screen. */
	public void refreshIfShowing() {
		if (isShowing()) {
			refresh();
		}
	}

	@Override
	public ChangeNotifier2 getListeners() {
		return listeners;
	}

	/** Makes the row of the item: its check box. */
	protected JComponent createItemComponent(T item, AbstractNode node, JComponent component) {
		return createLabel(item, node);
	}

	/** Makes the check box of the item, showing its checked state; the user's changes reach the filter. */
	public ValueItem2<T> createLabel(T item, Row2 row) {
		final ValueItem2<T> box = new ValueItem2<T>(getItemLabel(item), isDeviceSelected(item, null), item);
		box.setEnabled(!readOnly);
		box.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (updating) {
					return;
				}
				final boolean selected = e.getStateChange() == ItemEvent.SELECTED;
				if (!onSelectionChanged(selected, item)) {
					updateCheckBox(box, item, !selected);
				}
			}
		});
		return box;
	}

	/** Makes a check box for the item (the value) with the given text. */
	@SuppressWarnings("unchecked")
	protected ThemedCheckBox createCheckBox(Object value, AbstractNode node) {
		final ValueItem2<T> box = createLabel((T) value, node);
		if (node != null) {
			box.setToolTipText(node.getName());
		}
		return box;
	}

	/** The check box of a row, holding the row's item. */
	@SuppressWarnings("unchecked")
	protected ValueItem2<T> getItemValue(JComponent component) {
		return component instanceof ValueItem2 ? (ValueItem2<T>) component : null;
	}

	/** The text of a row. */
	protected String getItemText(JComponent item) {
		final ValueItem2<T> value = getItemValue(item);
		return value != null ? value.getText() : null;
	}

	/** The rows, in the order shown. */
	protected ArrayList<JComponent> getWrappedComponents() {
		return new ArrayList<JComponent>(rows);
	}

	/** Lays the rows out again, now or once the events in hand are handled. */
	protected void scheduleLayout(boolean now) {
		if (now) {
			revalidateTask.run();
		} else {
			SwingUtilities.invokeLater(revalidateTask);
		}
	}

	// --- the menu

	/** Adds a component after the items of the filter's menu. */
	public void addItem(JComponent item) {
		extraItems.add(item);
	}

	/** Makes the filter's menu: a check item for each item, then the components added to it. */
	public JMenu createItem(String text) {
		final JMenu menu = new JMenu(text);
		for (T item : getDeviceItems()) {
			final JCheckBoxMenuItem check = new JCheckBoxMenuItem(getItemLabel(item), isDeviceSelected(item, null));
			check.setEnabled(!readOnly);
			check.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					onSelectionChanged(e.getStateChange() == ItemEvent.SELECTED, item);
				}
			});
			menu.add(check);
		}
		for (JComponent extra : extraItems) {
			menu.add(extra);
		}
		return menu;
	}

	/** Makes a button that drops down the filter's menu. */
	public TextLabelDisplay createButton(String iconName, String text) {
		final TextLabelDisplay button = new TextLabelDisplay(text, text, true, iconName);
		button.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				createItem(text).getPopupMenu().show(button, 0, button.getHeight());
			}
		});
		return button;
	}

	/** The filter is about to be shown: reads its items again. */
	public void onShow() {
		reload();
	}

	// --- the changes

	/** Whether the change concerns the filter: one that its source accepts, or one of the table's structure. */
	public boolean accepts(ChangeEvent2 change) {
		if (itemController != null && itemController.accepts(change)) {
			return true;
		}
		return change.isStructural();
	}

	/** Whether the change concerns the items under the given filter of the table. */
	protected boolean canHandle(ChangeEvent2 change, Key2 itemFilter) {
		return itemFilter == null || change.matches(itemFilter);
	}

	/** Whether the change is of a kind that the filter shows: one of its setting. */
	protected boolean isSupported(ChangeEvent2 change) {
		return owner != null && change.concerns(owner);
	}

	/** Whether the change concerns the items under the given filter (a key of the table, or null for all). */
	public boolean matches(ChangeEvent2 change, Object itemFilter) {
		return canHandle(change, itemFilter instanceof Key2 ? (Key2) itemFilter : null) && isSupported(change);
	}

	/** Whether the change is of a kind that the filter shows. */
	public boolean matches(ChangeEvent2 change) {
		return isSupported(change);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		revalidateTask.setActive(true);
		if (changeFilter == null && dataTable != null) {
			changeFilter = new RestrictedFilter(this, this, dataTable, key);
		}
	}

	@Override
	public void removeNotify() {
		revalidateTask.setActive(false);
		if (changeFilter != null) {
			changeFilter.dispose();
			changeFilter = null;
		}
		super.removeNotify();
	}

	/** Lets go of the table's changes for good: stops the layout task and drops the filter that hands the changes on. */
	public void dispose() {
		revalidateTask.setActive(false);
		if (changeFilter != null) {
			changeFilter.dispose();
			changeFilter = null;
		}
	}

	/** Lays the rows out again while it is active; a layout asked for while it is not waits until it is. */
	protected final class LayoutTask implements Runnable {

		private boolean active;
		private boolean pending;

		public void setActive(boolean active) {
			this.active = active;
			if (active && pending) {
				run();
			}
		}

		@Override
		public void run() {
			if (!active) {
				pending = true;
				return;
			}
			pending = false;
			revalidate();
			repaint();
		}
	}

	/** Accepts the changes that either of two filters accepts. */
	private static final class AnyFilter implements Filter2 {

		private final Filter2 first;
		private final Filter2 second;

		AnyFilter(Filter2 first, Filter2 second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public boolean accepts(ChangeEvent2 change) {
			return first.accepts(change) || second.accepts(change);
		}
	}
}
