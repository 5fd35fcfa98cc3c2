package com.quarelia;

import com.quarelia.util.res.Resource;

/** The file page of the expression wizard: a chosen file is read for its formulas on the selection page. */
class PageChooser extends FileChooser {
	final ExpressionWizard owner;

	PageChooser(ExpressionWizard owner, String storageKey,
			FileChooserMode2 mode, NameFilter3[] filters,
			boolean isOpen, boolean isReadOnly, boolean singleSelection) {
		super(storageKey, mode, filters, isOpen, isReadOnly, singleSelection);
		this.owner = owner;
	}

	@Override
	protected void saveState() {
		super.saveState();
		Resource r = getSelectedValue();
		if (r != null && owner.selectionPage != null)
			owner.selectionPage.submit(r);
	}
}
