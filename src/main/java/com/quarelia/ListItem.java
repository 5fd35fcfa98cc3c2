package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry that a list or menu offers (ColumnMenu, MatchStrategyTable): shown
 * through its DisplayItem members. XmlItemLoader makes one for each entry that it reads.
 */
public class ListItem implements DisplayItem {

	/**
	 * The entries read for the program (XmlItemLoader fills such a list), in the order read.
	 */
	public static final List<ListItem> ALL = new ArrayList<ListItem>();

	public static List<ListItem> getAll() {
		return ALL;
	}

	/** The name of the entry. */
	public final String name;

	/** The text shown for the entry; null where its name is shown. */
	public final String label;

	/** The flag read with the entry, or null. */
	public final String flag;

	/** The type read with the entry. */
	public final int type;

	public ListItem(String name, String label, String flag, int type) {
		this.name = name;
		this.label = label;
		this.flag = flag;
		this.type = type;
	}

	@Override
	public String getLabel() {
		return label != null ? label : name;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * The text a menu shows for the entry.
	 */
	public String displayName() {
		return getLabel();
	}

	@Override
	public String toString() {
		return getLabel();
	}
}
