/*
 * A UI task that flips the renderer's highlighted flag and repaints the selected item. It does
 * nothing when there is no data model, the view is not showing, or a popup is open.
 */
package com.quarelia.standardviews.common;

import com.quarelia.UiTask;

class VisibilityToggle extends UiTask {

	VisibilityToggle(LinkGraphRenderer owner) {
		this.owner = owner;
	}

	final LinkGraphRenderer owner;


	@Override
	public void run() {
		if (this.owner.dataModel == null || !this.owner.view.isShowing() ||
				(this.owner.view.getPopupController() != null && this.owner.view.getPopupController().isPopupShowing())) {
			return;
		}

		this.owner.highlighted = !this.owner.highlighted;
		if (this.owner.selectedItem != null) {
			this.owner.paintItem(this.owner.selectedItem);
		}
	}

}
