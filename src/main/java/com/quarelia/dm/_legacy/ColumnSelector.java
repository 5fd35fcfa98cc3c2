package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.EditorForm;

/**
 * The selector of a filter row's column ({@link ColumnFilterEditor}): it shows the row's form's choices, and a new
 * column gives the row's value selector that column's values.
 */
@SuppressWarnings("serial")
class ColumnSelector extends BaseSelector<FieldSet> {

	final ColumnFilterEditor owner;
	final EditorForm form;

	ColumnSelector(ColumnFilterEditor owner, EditorForm form) {
		this.owner = owner;
		this.form = form;
	}

	@Override
	protected void onSelectionChanged() {
		super.onSelectionChanged();
		owner.updateValueEditor();
	}
}
