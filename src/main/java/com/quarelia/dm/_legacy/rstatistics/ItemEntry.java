/*
 * Pairs an item with a group name so it can be listed as a grouped, displayable entry; name,
 * description and string form come from the wrapped item, and the icon is looked up by a name
 * built once at class load. Static helpers turn item lists into entries and back, and they and
 * getGroups read one shared static flag that the static initializer sets and unwrapAll may change.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DisplayItem;
import com.quarelia.bean.Bean;
import com.quarelia.util.IconLoader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Wraps an item together with the group it is listed under.
 */
public class ItemEntry<S extends Item> implements GroupedItem, DisplayItem {

	public final String group;
	public final S item;

	public ItemEntry(String group, S item){
		this.group = group;
		this.item = item;
	}

	/**
	 * Returns up to two groups in order: the entry's group, then the item's category, each skipped
	 * when null; e.g. group "Stats" with a null category gives ["Stats"].
	 */
	@Override
	public String[] getGroups() {
		boolean flag = isInitialized();
		List<String> result = new ArrayList<String>();
		if (this.group != null){
			result.add(this.group);
		}
		if (this.item.category != null){
			result.add(this.item.category);
		} 
		String[] retArray = result.toArray(new String[0]);
		if (!flag) {
			String[] strings = new String[2];
			Bean.register(strings);
		}
		return retArray;
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public String getName() {
		return this.item.name;
	}

	@Override
	public String getDescription() {
		return this.item.description;
	}

	/**
	 * One flag for all entries: set true in the static initializer, read by getGroups and the list
	 * helpers, and reset by unwrapAll.
	 */
	private static boolean initialized;

	@Override
	public Icon getIcon() {
		return IconLoader.getIcon(iconName);
	}

	@Override
	public Color getForeground() {
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}

	@Override
	public int getSortOrder() {
		return -1;
	}

	@Override
	public String getId() {
		return null;
	}

	/**
	 * Assigned once in the static initializer and read by every getIcon call.
	 */
	private static final String iconName;

	@Override
	public String toString() {
		return this.item.name;
	}

	/**
	 * Every entry gets the same group; when needsInit returns true the loop stops after the first
	 * item.
	 */
	public static <S extends Item> List<ItemEntry<S>> wrapAll(List<S> list, String group){
		boolean flag = needsInit();
		List<ItemEntry<S>> entries = new ArrayList<ItemEntry<S>>();
		for (S item : list){
			entries.add(new ItemEntry(group, item));
			if (flag) {
				break;
			}
		}
		return entries;
	}

	/**
	 * Collects the wrapped items in list order; while the initialized flag is false only the first
	 * is taken.
	 */
	public static <S extends Item> List<S> unwrapAll(List<ItemEntry<S>> list){
		List<S> scripts = new ArrayList<S>();
		boolean flag = isInitialized();
		for (ItemEntry<S> entry : list){
			scripts.add(entry.item);
			if (!flag) {
				break;
			}
		}
		if (Bean.getDefault() == null) {
			setInitialized(!flag);
		}
		return scripts;
	}

	public static void setInitialized(final boolean initialized){
		ItemEntry.initialized = initialized;
	}

	public static boolean isInitialized(){
		return initialized;
	}

	public static boolean needsInit() {
		if (isInitialized()) {
			return false;
		}
		return true;
	}

	static {
		// Runs before any entry exists, so the flag starts true.
		if (!isInitialized()) {
			setInitialized(true);
		}
		char[] chars = "".toCharArray();
		int index = 0;
		// Each character is XOR-ed with a position-dependent mask
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 67;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 120;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 93;
					break;
			}
			chars[index] = (char) (chars[index] ^ (91 ^ mask));
			index++;
		} while (index < chars.length);
		iconName = new String(chars).intern();
	}
}
