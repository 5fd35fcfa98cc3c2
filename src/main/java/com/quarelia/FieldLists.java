package com.quarelia;

import com.quarelia.bean.StringList;

/**
 * Moves the field lists of the actions (a {@link StringList} of field names, null for all fields) in and out of
 * the check box lists of their panels (SplitColumnPanel).
 */
public class FieldLists {

	private FieldLists() {
	}

	/**
	 * Checks the fields of the list in the check box list and clears the others; with no list (all fields), every
	 * check box takes the given state.
	 */
	public static void setSelectedFields(CheckBoxList list, StringList fields, boolean selected) {
		list.setSelectedByNames(fields == null ? null : fields.array, selected);
	}

	/**
	 * The checked fields of the check box list. Where nullForAll is set and every field is checked, null: the
	 * action takes all fields.
	 */
	public static StringList getSelectedFields(CheckBoxList list, boolean nullForAll) {
		if (nullForAll && list.isAllSelected()) {
			return null;
		}
		return new StringList(list.getSelectedTexts());
	}

	/** Checks the fields of the list and clears the others; with no list (all fields), checks them all (RecordGroupingPanel). */
	public static void setFields(CheckBoxList list, StringList fields) {
		setSelectedFields(list, fields, true);
	}

	/** The checked fields of the list, as {@link #getSelectedFields(CheckBoxList, boolean)} (RecordGroupingPanel). */
	public static StringList getFields(CheckBoxList list, boolean nullForAll) {
		return getSelectedFields(list, nullForAll);
	}
}
