package com.quarelia;

import com.teamdev.jxbrowser.chromium.events.DisposeEvent;
import com.teamdev.jxbrowser.chromium.events.DisposeListener;

import javax.swing.JFrame;

/** 
 * Disposes the given frame once the dispose event arrives.
 */
class FrameDisposer implements DisposeListener {
	FrameDisposer(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onDisposed(DisposeEvent e) {
		if (frame != null) {
			frame.dispose();
		}
	}

	final JFrame frame;
}
