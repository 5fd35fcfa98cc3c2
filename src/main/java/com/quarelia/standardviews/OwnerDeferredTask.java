package com.quarelia.standardviews;

class OwnerDeferredTask implements Runnable {
	final Boolean visible;
	final PopupHost owner;
	OwnerDeferredTask(PopupHost host, Boolean visible) {
		super();
		owner = host;
		this.visible = visible;
	}
	@Override
	public void run() {
		boolean compact = PopupHost.isCompactMode();
		
		if ((visible != null) && !owner.isPopupShowing() && visible) {
			owner.showPopup();
			if (!compact)		return;
		}

		if ((visible != null) && owner.isPopupShowing() && !visible) {
			owner.hidePopup();
		}
	}
}
