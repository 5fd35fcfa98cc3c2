package com.quarelia;

/**
 * The list of pages in the expression editor: choosing a page updates which of the editor's controls are enabled,
 * as {@link LabelSelector} does for the list of objects.
 */
class PageSelector extends ItemSelector {

	final ExpressionEditorPanel panel;

	PageSelector(ExpressionEditorPanel panel, Object[] items) {
		super(items);
		this.panel = panel;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		panel.updateEnabledStates();
	}
}
