/*
 * Global AWT event listener that ignores everything except a window losing focus, and schedules a
 * MenuClearTask through EdtUtil.invokeLater2 when focus leaves the application.
 */
package com.quarelia;

import com.quarelia.util.EdtUtil;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

class WindowEventWatcher implements AWTEventListener {
	
	@Override
	public void eventDispatched(AWTEvent event) {
		if (!(event instanceof WindowEvent)) return;
		WindowEvent we = (WindowEvent) event;
		if (we.getID() != WindowEvent.WINDOW_LOST_FOCUS) return;
		if (we.getOppositeWindow() != null) return; // focus went to a window outside this application
		
		EdtUtil.invokeLater2(new MenuClearTask(this));
	}
	
}
