package com.quarelia;

import java.util.List;

import com.quarelia.bean.StringList;

/**
 * Moves a selection of field names between a settings object and the check box list that edits it.
 */
public final class FieldSelectionUtil {

	private FieldSelectionUtil() {
	}

	/**
	 * Checks the items of the list that are named, and unchecks the others.
	 *
	 * @param names the names to check; null stands for no choice, and then every item is set to {@code nullSelectsAll}
	 */
	public static void setSelectedFields(CheckBoxList list, String[] names, boolean nullSelectsAll) {
		list.setSelectedByNames(names, nullSelectsAll);
	}

	/**
	 * The names of the checked items.
	 *
	 * @param nullIfAll where true and every item is checked, the answer is null (no restriction), the way
	 *            {@link #setSelectedFields(CheckBoxList, String[], boolean)} reads it back
	 */
	public static StringList getSelectedFields(CheckBoxList list, boolean nullIfAll) {
		if (nullIfAll && list.isAllSelected()) {
			return null;
		}
		final List<String> checked = list.getCheckedItems();
		return new StringList(checked);
	}
}
