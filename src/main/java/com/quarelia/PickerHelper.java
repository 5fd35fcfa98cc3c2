package com.quarelia;

import com.quarelia.bean.StringList;

/**
 * Fills the pickers of an options panel (a combo box of names, a list of names with check boxes) and reads and
 * restores which names are checked.
 */
public class PickerHelper {

	/**
	 * Offers the items in the combo box: with {@code replace}, in place of the items offered before; else after
	 * them, each item that is not offered yet.
	 */
	public static void fillCombo(ItemSelector combo, Object[] items, boolean replace) {
		if (replace) {
			combo.setItemArray(items);
			return;
		}
		for (Object item : items) {
			if (combo.getItems() == null || !combo.getItems().contains(item)) {
				combo.addOption(item);
			}
		}
	}

	/** Offers the names in the list, none of them checked. */
	public static void fillList(CheckBoxListPanel list, String[] names) {
		list.setItems(names, new boolean[names.length]);
	}

	/** The names checked in the list; with {@code nullIfAll}, null where all of them are checked (no restriction). */
	public static StringList getChecked(CheckBoxListPanel list, boolean nullIfAll) {
		if (nullIfAll && list.isAllSelected()) {
			return null;
		}
		return new StringList(list.getSelectedTexts());
	}

	/**
	 * Checks the given names in the list (as {@link #getChecked} read them): null names check all with
	 * {@code allIfNull}, none without.
	 */
	public static void setChecked(CheckBoxListPanel list, StringList names, boolean allIfNull) {
		if (names == null) {
			if (allIfNull) {
				list.setSelectedByNames(list.getItemTexts().toArray(new String[0]), true);
			}
			return;
		}
		list.setSelectedByNames(names.toArrayList().toArray(new String[0]), true);
	}
}
