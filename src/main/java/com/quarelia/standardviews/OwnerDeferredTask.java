/*
 * A runnable that moves the zoom popup to the requested visibility. True shows a hidden popup,
 * false hides a showing one, and null does nothing.
 */
package com.quarelia.standardviews;

class OwnerDeferredTask implements Runnable {
	final Boolean visible;
	final ZoomPopup owner;
	OwnerDeferredTask(ZoomPopup host, Boolean visible) {
		super();
		owner = host;
		this.visible = visible;
	}
	@Override
	public void run() {
		boolean compact = ZoomPopup.isCompactMode();
		
		if ((visible != null) && !owner.isPopupShowing() && visible) {
			owner.show();
			// Outside compact mode the task ends after showing. In compact mode it falls through
			// to the hide check.
			if (!compact)		return;
		}

		if ((visible != null) && owner.isPopupShowing() && !visible) {
			owner.hide();
		}
	}
}
