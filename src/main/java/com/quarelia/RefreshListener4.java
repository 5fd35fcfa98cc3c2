/*
 * On each action, tells the controller's host that something changed, then refreshes the field, in
 * that order.
 */
package com.quarelia;

class RefreshListener4 implements ActionCallback {
	final ValueField view;
	final TunnelControls controller;
	RefreshListener4(TunnelControls controller2, ValueField parent) {
		this.controller = controller2;
		this.view = parent;
	}
	@Override
	public void onAction(SourceEventObject event) {
		controller.host.notifyChanged();
		view.refresh6();
	}
}
