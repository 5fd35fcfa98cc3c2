package com.quarelia;

class FocusBridge extends TextFieldBase {

	FocusBridge(SnapshotTabField owner) {
		this.owner = owner;
	}

	final SnapshotTabField owner;

	@Override
	public void transferFocus() {
		owner.tabs.focusController.moveFocus(true);
	}

	@Override
	public void transferFocusBackward() {
		owner.tabs.focusController.moveFocus(false);
	}
}
