package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;

/** The selector of the way a Bloomberg formula is given ({@link FormulaEditor}): a new choice sets the formula field. */
@SuppressWarnings("serial")
class ModeSelector extends BaseSelector<LocaleTextConverter> {

	final FormulaEditor owner;

	ModeSelector(final FormulaEditor owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onSelectionChanged() {
		owner.updateFormulaField();
	}
}
