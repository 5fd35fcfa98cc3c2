/*
 * Timer callback for a pending overlay hide: it stops the fade timer when no hide is pending,
 * otherwise checks focus and clears the hide after 500 ms.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnimationTickListener implements ActionListener {
	
	final OverlayPanel3 overlay;

	AnimationTickListener(OverlayPanel3 overlay) {
		this.overlay = overlay;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (!overlay.hidePending) {
			overlay.fadeTimer.stop();
			return;
		}
		
		overlay.checkFocusOutside();
		
		long now = System.currentTimeMillis();
		long elapsed = now - overlay.hideStartMillis;
		
		// The check is strict, so a tick exactly 500 ms after hideStartMillis does not finish the
		// hide.
		boolean done = elapsed > 500;
		
		if (done) overlay.setPendingHide(false, false);
	}
}
