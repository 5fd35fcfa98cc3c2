package com.quarelia;

import com.quarelia.bean.StringList;

/**
 * Moves the merge fields of the mapping actions (a {@link StringList} of field names, null for all fields) in and out
 * of the check box lists of their panels (AbstractMappingPanel), as {@link FieldLists} does for the other actions.
 */
public final class FieldSelectors {

	private FieldSelectors() {
	}

	/** Checks the fields of the list in the check box list and clears the others; with no list (all fields), checks them all. */
	public static void setSelectedFields(CheckBoxList list, StringList fields) {
		FieldLists.setSelectedFields(list, fields, true);
	}

	/**
	 * The checked fields of the check box list. Where nullForAll is set and every field is checked, null: the action
	 * takes all fields.
	 */
	public static StringList getSelectedFields(CheckBoxList list, boolean nullForAll) {
		return FieldLists.getSelectedFields(list, nullForAll);
	}
}
