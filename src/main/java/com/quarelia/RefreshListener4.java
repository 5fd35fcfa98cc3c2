package com.quarelia;

class RefreshListener4 implements ActionCallback {
	final ValueField view;
	final PlaybackOptionsPanel controller;
	RefreshListener4(PlaybackOptionsPanel controller2, ValueField parent) {
		this.controller = controller2;
		this.view = parent;
	}
	@Override
	public void onAction(SourceEventObject event) {
		controller.host.notifyChanged();
		view.refresh6();
	}
}
