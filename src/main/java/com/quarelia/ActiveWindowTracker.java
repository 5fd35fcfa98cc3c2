/*
 * Keeps a weak reference to the window that currently has activation, found by walking every frame
 * and its owned windows depth first, and notifies listeners through a ChangeNotifier3 when that
 * window changes. The singleton runs refresh in its constructor: on the event dispatch thread it
 * searches at once, and elsewhere it hands an UpdateTask to EdtUtil.invokeLater2. setActiveWindow
 * is the one place that writes the field and fires the change, and it does neither when the new
 * window equals the current one.
 */
package com.quarelia;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.ValueUtils;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.ref.WeakReference;

/**
 * Tracks the currently active window, recalculating it on the EDT and
 * in response to window activation events.
 */
public class ActiveWindowTracker {
	public final static ActiveWindowTracker instance = new ActiveWindowTracker();

	public final ChangeNotifier3 listeners = new ChangeNotifier3();

	/**
	 * Weak, so a disposed window can still be collected, after which getActiveWindow returns null.
	 */
	private WeakReference<Window> activeWindow = null;

	private ActiveWindowTracker() {
		refresh();
	}

	final void refresh() {
		boolean onEdt = EventQueue.isDispatchThread();
		if (!onEdt) {
			EdtUtil.invokeLater2(new UpdateTask(this));
		} else {
			// Besides searching now, schedules one more UpdateTask through ComponentUtil with a
			// delay of 64.
			ComponentUtil.scheduleDelayed(new UpdateTask(this), 64L);
			findActiveWindow();
		}
	}

	private void findActiveWindow() {
		Frame[] frames = Frame.getFrames();
		for (Frame f : frames) {
			if (searchWindowTree(f))
				return;
		}
		setActiveWindow(null);
	}

	private boolean searchWindowTree(Window w) {
		if (w.isActive()) {
			setActiveWindow(w);
			return true;
		} else {
			Window[] ws = w.getOwnedWindows();
			for (Window qq : ws) {
				if (searchWindowTree(qq))
					return true;
			}
			return false;
		}
	}

	private void handleWindowEvent(WindowEvent e) {
		int[] is=ComponentUtil.getDragIndices();
		if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
			setActiveWindow(e.getWindow());
			if(is!=null){
				return;
			}
		}
		if (e.getID() == WindowEvent.WINDOW_DEACTIVATED) {
			// On deactivation the opposite window becomes the active one, and with no opposite
			// window the active window is cleared.
			Window cand = e.getOppositeWindow();
			if (cand == null) {
				setActiveWindow(null);
				if(is!=null){
					return;
				}
			}
			setActiveWindow(cand);
		}
	}

	private boolean setActiveWindow(Window w) {
		if (ValueUtils.equalObjects(getActiveWindow(), w))
			return false;
		activeWindow = (w == null) ? null : new WeakReference<Window>(w);
		listeners.fireStateChanged();
		return true;
	}

	public Window getActiveWindow() {
		return (activeWindow == null) ? null : activeWindow.get();
	}
}
