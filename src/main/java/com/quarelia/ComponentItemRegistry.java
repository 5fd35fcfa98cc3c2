/*
 * Keeps keyed items found on a Swing component, and subclasses locate the item under a screen
 * point. Items are indexed by key and also through a reverse map from item to key, so findItem
 * returns whatever is currently registered under that item's key.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTree;

public abstract class ComponentItemRegistry<
C extends JComponent,
I extends BoundedItem>{

	private final Map<String, I> itemsByKey =
			new LinkedHashMap<String, I>();
	private final Map<String, List<I>> itemsGroupedByKey =
			new LinkedHashMap<String, List<I>>();
	private final Map<I, String> keysByItem =
			new LinkedHashMap<I, String>();

	final C component;

	ComponentItemRegistry(C component) {
		this.component = component;
	}

	public abstract
	I getItemAt(Point point);

	public final I getItem(String key) {
		return itemsByKey.get(key);
	}

	I findItem(I item) {
		String key = keysByItem.get(item);
		return key == null ? null
				: itemsByKey.get(key);
	}

	void registerItem(
			String key, I item) {
		// An item without a key is not registered and keeps its current label.
		if (key == null)
			return;
		// registerUniqueName receives all three maps, and its return value becomes the item's
		// label.
		item.label = ComponentNames
				.registerUniqueName(
						key, item,
						itemsGroupedByKey,
						itemsByKey, keysByItem);
	}

	@SuppressWarnings("rawtypes")
	public static ComponentItemRegistry forComponent(
			Component component) {
		// Only JList and JTree get a registry. Any other component yields null.
		return component instanceof JList ? new ListItemIndex(
				(JList) component)
				: component instanceof JTree ? new TreeItemIndex(
						(JTree) component) : null;
	}
}
