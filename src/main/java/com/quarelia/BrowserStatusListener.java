/*
 * Copies each status event's text into the frame's status info, then asks the frame's updater to
 * show it.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.events.StatusEvent;
import com.teamdev.jxbrowser.chromium.events.StatusListener;

class BrowserStatusListener  implements StatusListener {

	final BrowserFrame o;
	
	BrowserStatusListener(BrowserFrame o) {
		this.o = o;
	}
	
	@Override
	public void onStatusChange(StatusEvent event) {
		BrowserFrame.getStatusInfo(o).status = event.getText();
		o.statusUpdater.update();
	}

}
