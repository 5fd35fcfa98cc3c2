/*
 * Closes the owning FullScreenWindow, passing true, when its window is minimised to an icon.
 */
package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class IconifyListener extends WindowAdapter {
	
	final FullScreenWindow owner;
	
	IconifyListener (FullScreenWindow owner) {
		this.owner = owner;
	}
	
	@Override public void windowIconified (WindowEvent evt) {
		owner.close (true);
	}

}
