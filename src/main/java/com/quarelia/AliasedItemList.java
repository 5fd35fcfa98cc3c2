package com.quarelia;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.LabelText;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

/**
 * List of column names, preceded by any aliases.
 */
public class AliasedItemList extends AbstractItemSelector implements Observable, Filter2 {

	/**
	 * The {@link DataTable2} that owns the variable names.
	 */
	protected final DataTable2 store;

	/**
	 * The {@link Key2} of the session on the {@link DataTable2} to search for columns.
	 */
	protected final Key2 location;

	/**
	 * Optional type filter, for filtering available items.
	 */
	protected final TypeFilter typeFilter;

	private final List<LabeledItem<String>> entries = new ArrayList<LabeledItem<String>>();

	// Holds the chosen items.
	private final NodeProperty<ColumnNameList> persistence;

	protected final ChangeNotifier2 menus = new ChangeNotifier2();

	/**
	 * Construct and populate a new list at a given location.
	 */
	public AliasedItemList(final DataTable2 store, final Key2 location, final NodeProperty<ColumnNameList> persistence, final String code, final String name,
			final boolean editable, final String description, final String width, final String iconFilter, final TypeFilter typeFilter,
			List<SortableName> aliases,
			List presetNames, final int height, final boolean refreshNow) {

		super(null, code, name, editable, description, width, iconFilter, presetNames);

		this.store = store;
		this.location = location;
		this.typeFilter = typeFilter;
		this.persistence = persistence;

		// Aliases appear first in the list.
		if (aliases != null) {
			for (final SortableName alias : aliases) {
				this.entries.add(new LabeledItem<String>(alias.display(), STRINGS[0] + alias.getText(), STRINGS[2] + alias.getText(), null));
			}
		}

		provider = new ItemController(this, persistence);
		new WeakTargetFilter(this, store, location, persistence);
		new HeightControl(this, this, height);

		// Populate the list
		if (refreshNow) {
			refresh6();
		}

	}

	@Override
	public boolean accepts(final ChangeEvent2 event) {
		// The name list cares about inserts / deletes that apply;
		if ((this.provider != null) && this.provider.accepts(event)) {
			return true;
		}
		// ...or that impact its type filtering.
		if ((this.typeFilter != null) && this.typeFilter.applies(event)) {
			return true;
		}
		// ...or anything more fundamental
		if (event.isStructural()) {
			return true;
		}
		return false;
	}

	@Override
	protected String getSubtitle() {
		return Messages.getString(STRINGS[4]);
	}

	private static final String[] STRINGS;

	// Decodes the packed string table.
	static {
		final String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		char chunkLength = '\u001c';
		int pos = -1;
		int key = 113;
		boolean lastPart = false;
		if (packed.length() > 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				switch (j % 7) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 31;
						break;
					case 2:
						mask = 48;
						break;
					case 3:
						mask = 26;
						break;
					case 4:
						mask = 26;
						break;
					case 5:
						mask = 118;
						break;
					default:
						mask = 55;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packed.length()) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			chunkLength = '\u0006';
			pos = -1;
			key = 69;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	/**
	 * Format a name appropriately for this selector
	 * 
	 * @param raw A raw variable name, to be tested for matching an alias name.
	 * @param dark Dark background?
	 * @return Suitable converted label e.g. if it matches an alias this will use the alias label, if not it will use the raw column name.
	 */
	protected String formatName(final String raw, final boolean dark) {
		final LabeledItem<String> entry = findAlias(raw);
		return ((entry != null) ? LabelText.format(entry.key, 50, dark) : raw);
	}

	protected String toStoredName(final String canonicalName) {
		final LabeledItem<String> entry = findAlias(canonicalName);
		return (entry != null) ? entry.value : canonicalName + STRINGS[3];
	}

	private LabeledItem<String> findAlias(final String rawName) {
		for (final LabeledItem<String> a : this.entries) {
			if (ValueUtils.equalObjects(a.value, rawName)) {
				return a;
			}
		}
		return null;
	}

	protected boolean isIncluded(final int col) {
		if (this.typeFilter != null) {
			if (!this.typeFilter.matches(this.store.getColumn(col))) {
				// Exclude this candidate column.
				return false;
			}
		}
		return true;
	}

	@Override
	protected ArrayList<String> loadAllItems() {
		// Add the aliases and the column names.
		final ArrayList<String> all = new ArrayList<String>();
		for (final LabeledItem<String> alias : this.entries) {
			all.add(alias.value);
		}

		final ArrayList<String> unsortedItems = new ArrayList<String>();
		for (int c = 0; c < this.store.getColumnCount(); ++c) {
			if (isIncluded(c)) {
				unsortedItems.add(this.store.getColumnName(c));
			}
		}
		if (isSorted()) {
			Collections.sort(unsortedItems, String.CASE_INSENSITIVE_ORDER);
		}
		all.addAll(unsortedItems);

		// Exclude items that are already chosen
		all.removeAll(getItems());

		return all;
	}

	@Override
	protected ArrayList<String> loadItems() {
		// Read the column names in the set
		ColumnNameList set = this.persistence.get(this.store, this.location);
		if (set == null) {
			// Initial set was empty
			set = new ColumnNameList();
		}
		// Return the contents
		return set.columnsFor(this.store);
	}

	@Override
	protected void storeItems(final ArrayList items) {
		// Save the list
		this.persistence.set(this.store, this.location, new ColumnNameList(items));
		// Trigger update
		populateMenu(this.persistence);
	}

	@Override
	protected void configureView(final Cell4 cell, final int viewIndex) {
		super.configureView(cell, viewIndex);

		final String itemName = (String) cell.value;
		final LabeledItem<String> alias = findAlias(itemName);
		if (alias != null) {
			// This is an alias
			cell.label.setFont(cell.label.getFont().deriveFont(Font.ITALIC));
			if (alias.icon != null) {
				cell.setIcon(alias.icon);
			}
		} else {
			// This is a regular column
			final int c = this.store.indexOfColumn(itemName);
			if (c < 0) {
				return;
			}
			cell.label.setFont(cell.label.getFont().deriveFont(Font.PLAIN));
			ActionChainBuilder.decorate(cell.label, this.store, c);
		}
	}

	@Override
	public void refresh6() {
		reset3();
	}

	@Override
	public ChangeNotifier2 getListeners() {
		return this.menus;
	}

	protected void populateMenu(final Property src) {
		this.menus.fireChange(src, null, this.location, this);
	}

	public boolean matchesContext(final DataTable2 c, final Key2 k) {
		return (c != null) && (c == this.store) && ValueUtils.equalObjects(k, this.location);
	}

	@Override
	public DataTable2 getContext() {
		return this.store;
	}

	@Override
	public Key2 getSession() {
		return this.location;
	}

	/**
	 * Description of a column or alias as it's rendered in the unchosen list.
	 */
	protected String toDisplayName(final String name) {
		for (final LabeledItem<String> a : this.entries) {
			if (ValueUtils.equalObjects(a.value, name)) {
				// An alias was defined for this column.
				return a.description;
			}
		}
		// No alias was defined for this column.
		return STRINGS[1] + name;
	}

	@Override
	public void onShow() {
		Notifier.fire(this);
	}

	@Override
	protected String getText(final Object item) {
		return toDisplayName((String) item);
	}

	@Override
	protected String labelFor(final Object item) {
		return toStoredName((String) item);
	}

	@Override
	protected String toText(final Object item, final boolean forDisplayOnDarkBackground) {
		return formatName((String) item, forDisplayOnDarkBackground);
	}

}
