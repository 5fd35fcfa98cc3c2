/*
 * Drives repaints for a CyclingController from a one-shot Swing timer that is re-armed after each
 * tick. While the user is active, it asks for a single panel repaint and then checks again every
 * 50 ms. Once activity stops, a pending repaint is flushed. Otherwise the controller is refreshed,
 * the RepaintManager paints dirty regions, and the run is timed. The next run is spaced from the
 * end of the last one, so the gap shrinks when the work took longer. Ticks do nothing until
 * setRunning has turned running on.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.RepaintManager;
import javax.swing.Timer;

class RepaintScheduler implements ActionListener {

	public final CyclingController owner;
	private final Timer timer;

	private boolean pending = false;
	/**
	 * Wall-clock times around the last full refresh. MIN_VALUE means no timed run yet, which makes
	 * scheduleAdaptive fall back to the plain delay.
	 */
	private long lastStart = Long.MIN_VALUE;
	private long lastEnd = Long.MIN_VALUE;
	private boolean running = false;

	private long delay = 50;
	private boolean coalesce = true;

	public RepaintScheduler(CyclingController owner) {
		this.owner = owner;
		timer = new Timer(0, null);
		timer.setCoalesce(true);
		timer.setRepeats(false);
	}

	public void setRunning(boolean running, boolean initialRun) {

		// When starting, either run immediately (initialRun) or schedule the first run
		int sentinel = CyclingController.getState();
		// A call with the current state returns early, so the listener is never added twice.
		if (this.running == running) {
			return;
		}
		this.running = running;
		if (this.running) {

			// Add as a timer listener
			timer.addActionListener(this);

			// Update
			pending = false;
			if (initialRun) {
				tick();
				if (sentinel == 0) return;
			}
			restartTimer();
			if (sentinel == 0) return;
		}

		// Unschedule
		timer.removeActionListener(this);
		if (timer.isRunning()) {
			timer.stop();
		}
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isPending() {
		return pending;
	}

	public void setDelay(long delayMillis, boolean coalesce) {
		if (delayMillis == this.delay && coalesce == this.coalesce) return;
		this.delay = delayMillis;
		this.coalesce = coalesce;
		// Only a timer that is already running is re-armed. Otherwise the new values take effect
		// on the next start.
		if (timer.isRunning()) {
			scheduleAdaptive();
		}
	}

	public void actionPerformed(ActionEvent e) {
		tick();
	}

	public void reset() {
		lastEnd = lastStart = Long.MIN_VALUE;
		restartTimer();
	}

	private void tick() {
		if (!running) return;

		// Busy?
		if (owner.isUserActive()) {

			// Render pending
			if (!pending) {
				pending = true;
				owner.repaintPanel();
			}

			// Reschedule
			timer.setInitialDelay(50);
			timer.restart();

		} else {

			// Render now?
			if (pending) {

				// Update pending flag
				pending = false;

				// Render
				owner.repaintPanel();

				// Schedule next run
				scheduleAdaptive();

			} else {
				lastStart = System.currentTimeMillis();

				owner.refreshActive();

				RepaintManager.currentManager(owner.session).validateInvalidComponents();
				RepaintManager.currentManager(owner.session).paintDirtyRegions();

				lastEnd = System.currentTimeMillis();

				// Schedule next run
				scheduleAdaptive();
			}
		}
	}

	private void restartTimer() {
		// The delay is floored at 20 ms, so a configured delay of 5 fires after 20.
		long del = Math.max(delay, 20);
		timer.setInitialDelay((int) del);
		timer.restart();
	}

	private void scheduleAdaptive() {
		int sentinel = CyclingController.getState();
		long unadapted = delay;
		long del = Math.max(delay, 20);
		if (lastStart == Long.MIN_VALUE || lastEnd == Long.MIN_VALUE) {
			restartTimer();
			return;
		}
		// The gap after the last end is the delay minus the last run's duration. It is at least 10
		// ms, and at least a tenth of the delay capped at 100. Example: delay 50 and a run that
		// took 15 give 35, then max(35, 10) = 35 and min(100, 5) = 5, so the next run starts 35 ms
		// after the last one ended.
		long runtime = Math.max(del + lastStart - lastEnd, 10);
		runtime = Math.max(runtime, Math.min(100, del / 10));
		long scheduleAt = lastEnd + runtime;
		long now = System.currentTimeMillis();
		long fin = scheduleAt - now;
		// If that moment has already passed, the timer fires after 1 ms.
		if (fin <= 0) {
			timer.setInitialDelay(1);
			timer.restart();
			if (sentinel == 0) return;
		}
		timer.setInitialDelay((int) fin);
		timer.restart();
	}
}
