package com.quarelia;

/** The chooser of a field compare form's operator (OwnerForm): a changed choice changes the form's condition. */
class OperatorChooser extends BaseValueItem {

	final OwnerForm owner;

	OperatorChooser(OwnerForm owner) {
		this.owner = owner;
	}

	@Override
	protected void onUpdate() {
		owner.notifyEdited();
	}
}
