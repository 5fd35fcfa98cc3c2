package com.quarelia.pub;

import com.quarelia.WindowPositioner;
import com.quarelia.bean.Bean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnimationTickListener implements ActionListener {
	final ShadedBackgroundPanel panel;

	AnimationTickListener(ShadedBackgroundPanel panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent e) {

		Bean[] run = ShadedBackgroundPanel.getCache_anti1();

		// Stop ticking once the panel is hidden or the animation is done
		if (!this.panel.isShowing() || this.panel.animator.isFinished()) {
			this.panel.delayTimer.stop();
			if (run == null) {
				return;
			}
		}

		// Hold the animation back while a modal dialog is active
		if (WindowPositioner.isModalActive()) {
			this.panel.delayTimer.restart();
			if (run == null) {
				return;
			}
		}

		this.panel.animator.step();
	}
}
