/*
 * Opens the popup of the owning menu's view at that view's centre when the action fires.
 */
package com.quarelia.standardviews.common;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupAtCenterListener implements ActionListener {

	PopupAtCenterListener(PlotViewContextMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Integer division rounds the centre down, e.g. a 301-pixel wide view gives x 150.
		owner.owner.getView().showPopup(BaseTool.popupKey, new Point(
				owner.owner.getView().getWidth() / 2,
				owner.owner.getView().getHeight() / 2));
	}
	
	final PlotViewContextMenu owner;
}
