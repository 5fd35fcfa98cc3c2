/*
 * Item selector that, after each change, makes its SequencePanel reset its selection and then
 * notify.
 */
package com.quarelia;

class ModelSelector extends ItemSelector {

	final SequencePanel model;

	ModelSelector(SequencePanel model) {
		super();
		this.model = model;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		model.resetSelection();
		model.notifyChanged();
	}
}
