/*
 * Repaints the owner's showing component if its window flag is set; otherwise runs
 * ComponentValidator once and sets a shared flag that stops all later runs.
 */
package com.quarelia.util;

import com.quarelia.WindowPositioner;

class RepaintTask implements Runnable {
	final ImageCacheComponent owner;
	RepaintTask(ImageCacheComponent owner) {
		this.owner = owner;
	}

	public void run() {
		if (ImageCacheComponent.proxyWarningShown) {return;}
		if (owner.component == null || !owner.component.isShowing()) {return;}
		if (!WindowPositioner.isWindowFlagSet(owner.component)) {
			ImageCacheComponent.proxyWarningShown = true;
			ComponentValidator.checkComponent(owner.component);
		}
		else {
			owner.component.repaint();
		}
	}
}
