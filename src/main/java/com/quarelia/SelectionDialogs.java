package com.quarelia;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs that choose one of a table's items (the {@link CellDecorator}s of {@link ItemUtils}): the menus that
 * list the items show their icons at {@link #ICON_SIZE} (ContextMenu2), and the dialog's spinner
 * ({@link ValueSpinnerModel2}) stands on {@link #NO_VALUE} while no item is chosen.
 */
public class SelectionDialogs {

	/** The size of an item's icon in the menus that list the items. */
	public static final Dimension ICON_SIZE = new Dimension(16, 16);

	/** The value of the dialog's spinner while no item is chosen. */
	static final Object NO_VALUE = new Object();

	/**
	 * The change that opening a chosen item makes in the table of the view (OpenDialogActionListener): it gathers
	 * what the item's opening changes and is then dispatched ({@link #dispatch}).
	 */
	public static ChangeEvent2 contextFor(DataTable2 table) {
		return ChangeEvent2.create(table);
	}

	/** Sends the change to the listeners of its table. */
	public static void dispatch(ChangeEvent2 change) {
		change.getContext().fireChange(change);
	}

	/** The items that the dialog's spinner steps through, in their order. */
	private final List<ListItem2> items;

	SelectionDialogs(List<? extends ListItem2> items) {
		this.items = new ArrayList<ListItem2>(items);
	}

	/** The first item, or null where there is none. */
	ListItem2 first() {
		return items.isEmpty() ? null : items.get(0);
	}

	/** The last item, or null where there is none. */
	ListItem2 last() {
		return items.isEmpty() ? null : items.get(items.size() - 1);
	}

	/** The item after this one, or null after the last (or for an item that isn't listed). */
	ListItem2 next(ListItem2 item) {
		final int index = items.indexOf(item);
		return index < 0 || index + 1 >= items.size() ? null : items.get(index + 1);
	}

	/** The item before this one, or null before the first (or for an item that isn't listed). */
	ListItem2 previous(ListItem2 item) {
		final int index = items.indexOf(item);
		return index <= 0 ? null : items.get(index - 1);
	}
}
