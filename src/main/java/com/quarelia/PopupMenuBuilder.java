package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Builds the menu items of a table's named queries: one item per name, made by the subclass,
 * and remembers which name each item stands for.
 */
public abstract class PopupMenuBuilder {

	private final Map<String, JMenuItem> items = new LinkedHashMap<>();

	/** Makes the menu item for the named query with the given label. */
	protected abstract JMenuItem createItem(String label);

	/** Empties the menu and fills it with the named queries of the table. */
	public void rebuild(JPopupMenu menu, DataTable2 context) {
		menu.removeAll();
		updateMenu(menu, context);
	}

	/** Adds the named queries of the table to the end of the menu. */
	public void updateMenu(JPopupMenu menu, DataTable2 context) {
		items.clear();
		String[] names = NamedItemList.getForFile(context, true).getNames();
		if (names == null) return;
		for (String name : names) {
			JMenuItem item = createItem(name);
			items.put(name, item);
			menu.add(item);
		}
	}

	/** Returns the name of the query that the item stands for, or null for an item not built here. */
	public String getKey(JMenuItem item) {
		for (Map.Entry<String, JMenuItem> entry : items.entrySet()) {
			if (entry.getValue() == item) return entry.getKey();
		}
		return null;
	}

	public boolean containsItem(JMenuItem item) {
		return items.containsValue(item);
	}

	/** Returns the item of the named query, or null when the menu has none. */
	public JMenuItem getItem(String name) {
		return items.get(name);
	}
}
