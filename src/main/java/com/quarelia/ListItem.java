package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry that a list or menu offers (ColumnMenu, MatchStrategyTable, a thread list's ThreadSnapshotAdapter): shown
 * through its DisplayItem members. XmlItemLoader makes an {@link Entry} for each entry that it reads.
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

	/**
	 * Refreshes the entry as a task that reports on the node (a refresh of the view that shows it). An entry holds
	 * what it was read or made with and has nothing to read again, so its task is done at once.
	 */
	default void accept(com.quarelia.util.TaskNode node) {
		node.finish();
	}

	/** An entry read with its name, label, flag and type (XmlItemLoader). */
	final class Entry implements ListItem {

		/** The name of the entry. */
		public final String name;

		/** The text shown for the entry; null where its name is shown. */
		public final String label;

		/** The flag read with the entry, or null. */
		public final String flag;

		/** The type read with the entry. */
		public final int type;

		public Entry(String name, String label, String flag, int type) {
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

		@Override
		public String toString() {
			return getLabel();
		}
	}
}
