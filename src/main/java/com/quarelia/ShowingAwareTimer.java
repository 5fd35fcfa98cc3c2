package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A Swing timer that runs a {@link UiTask} on the event thread, first after a delay given in
 * seconds and then at a fixed period, but only while its component is showing. The task ends
 * the timer through {@link UiTask#notifyOwner()}; a timer whose component has left its window
 * stops by itself.
 */
public class ShowingAwareTimer implements Startable {

	private final Timer timer;

	private final UiTask task;

	private final Component component;

	/**
	 * Creates the timer and starts it.
	 */
	public ShowingAwareTimer(final float delaySeconds, final int periodMillis, final UiTask task, final Component component, final boolean singleShot) {
		this(delaySeconds, periodMillis, true, task, component, singleShot);
	}

	public ShowingAwareTimer(final float delaySeconds, final int periodMillis, final boolean start, final UiTask task, final Component component, final boolean singleShot) {
		this.task = task;
		this.component = component;
		this.timer = new Timer(periodMillis, new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				tick();
			}
		});
		this.timer.setInitialDelay(Math.round(delaySeconds * 1000));
		this.timer.setRepeats(!singleShot);
		task.setOwner(this);
		if (start) {
			this.timer.start();
		}
	}

	private void tick() {
		if (component != null && !component.isShowing()) {
			if (!component.isDisplayable()) {
				stop();
			}
			return;
		}
		task.run();
	}

	public void start() {
		timer.start();
	}

	public void restart() {
		timer.restart();
	}

	public void stop() {
		timer.stop();
	}

	/**
	 * @return <code>true</code> while the timer is running.
	 */
	public boolean isEnabled() {
		return timer.isRunning();
	}
}
