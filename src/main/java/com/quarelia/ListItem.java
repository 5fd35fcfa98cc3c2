package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry that a list or menu offers (ColumnMenu, MatchStrategyTable): shown
 * through its DisplayItem members.
 */
public interface ListItem extends DisplayItem {

	/**
	 * The entries read for the program (XmlItemLoader fills such a list), in the order read.
	 */
	List<ListItem> ALL = new ArrayList<ListItem>();

	static List<ListItem> getAll() {
		return ALL;
	}

	/**
	 * The text a menu shows for the entry.
	 */
	default String displayName() {
		return getLabel();
	}
}
