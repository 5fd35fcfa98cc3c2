package com.quarelia.pub;

/**
 * Ends the opening transition of a preview (PreviewPanel.setStyle, run when its animation is done): the hover that
 * came during the transition is handled then.
 */
class PreviewStyle implements Callback3 {

	final PreviewPanel panel;

	PreviewStyle(PreviewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void execute() {
		panel.finishDrag();
	}
}
