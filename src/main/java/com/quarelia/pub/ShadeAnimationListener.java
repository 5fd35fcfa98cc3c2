/*
 * Turns animation progress into a highlight level for the shaded panel: the first half ramps up
 * with loading, and the second half ramps down. It resets the highlight when the panel is hidden,
 * and pauses while a modal dialog is up.
 */
package com.quarelia.pub;

import com.quarelia.AnimationAdapter;
import com.quarelia.WindowPositioner;
import com.quarelia.bean.Bean;

class ShadeAnimationListener extends AnimationAdapter {
	
	final ShadedBackgroundPanel panel;

	ShadeAnimationListener(ShadedBackgroundPanel shadedBackgroundPanel) {
		super();
		
		this.panel = shadedBackgroundPanel;
	}

	@Override
	public void onProgress(float f) {
		Bean[] cache = ShadedBackgroundPanel.getCache_anti1();
		
		if (!panel.isShowing()) {
			panel.setHighlight(-1, true);
			return;
		}
		
		if (WindowPositioner.isModalActive()) { // a modal dialog is active
			panel.animator.stop();
			panel.delayTimer.start();
			return;
		}
		
		boolean load;
		// For example, f = 0.25 gives 0.5 with load true, and f = 0.75 gives 0.5 with load false.
		// With a cache, f = 0.25 goes to 0.5 and then to 1 with load false.
		if (f < 0.5f) {
			load = true;
			f *= 2;
			
			if (cache != null) {
				load = false;
				f = 1 - 2 * (f - 0.5f);
			}
		}
		else {
			load = false;
			f = 1 - 2 * (f - 0.5f);
		}
		
		panel.setHighlight(f, load);
	}

}
