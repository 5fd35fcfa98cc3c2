package com.quarelia;

class FocusBridge extends TextFieldBase {

	FocusBridge(TabContainer owner) {
		this.owner = owner;
	}

	final TabContainer owner;

	@Override
	public void transferFocus() {
		owner.tabs.focusController.moveFocus(true);
	}

	@Override
	public void transferFocusBackward() {
		owner.tabs.focusController.moveFocus(false);
	}
}
