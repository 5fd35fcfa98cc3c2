package com.quarelia.standardviews.common;

import com.quarelia.DisplayEnvironment;
import com.quarelia.util.Interpolator;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.awt.geom.Rectangle2D;

import javax.swing.Timer;

/**
 * Animates transitions between two rectangles. Animation can be suppressed with {@link #setEnabled(boolean)}. Sub
 * classes must override {@link #computeTarget()} to determine the target rectangle, and should call
 * {@link #update()} whenever the target may have changed.
 */
public abstract class RectangleAnimator {

	/** Constructor. */
	protected RectangleAnimator(Component component) {
		this.timer.setRepeats(true);
		this.timer.setCoalesce(true);
		this.enabled = true;
		this.wasRunning = false;
		this.component = component;
	}

	/** Notifies the class that the target value might have changed. */
	public void update() {
		final boolean wasRunning = isRunning();

		if (this.current == null) {
			initCurrent();
			return;
		}

		final Rectangle2D.Float target = computeTarget();
		if (!isEnabled()) {
			// animation is disabled - just jump to the target position
			setCurrent(target);
			return;
		}

		if (ValueUtils.equalObjects(this.current, target)) {
			stop();
			return;
		}

		if (!this.component.isShowing()) {
			stop();
			return;
		}

		// check if we are already moving towards the same target
		if ((this.to != null)
				&& ValueUtils.equalObjects(this.to, target)) {
			return;
		}

		if (target == null) {
			stop();
			this.current = null;
			return;
		}

		this.wasRunning = wasRunning;
		this.from = this.current;
		this.startTime = System.currentTimeMillis();
		this.to = target;
		this.endTime =
				this.startTime
						+ getDuration(this.from, this.to);
		this.timer.restart();
	}

	protected int getDuration(Rectangle2D.Float from2, Rectangle2D.Float to2) {
		return 500;
	}

	/** Sets the current value. */
	private void setCurrent(Rectangle2D.Float newCurrent) {
		if (ValueUtils.equalObjects(newCurrent, this.current)) {
			return;
		}
		this.current = newCurrent;
		applyBounds();
	}

	/** Initializes the current rectangle. */
	private void initCurrent() {
		if (this.current == null) {
			setCurrent(computeTarget());
		}
	}

	/** Changes whether animation is enabled. */
	public void setEnabled(boolean enabled) {
		if (enabled == isEnabled()) {
			return;
		}
		this.enabled = enabled;
		if (!isEnabled()) {
			// jump to target value if animation has just been disabled
			if (this.to != null) {
				setCurrent(this.to);
			}
			stop();
		}
	}

	/** Returns whether the animation is enabled. */
	public boolean isEnabled() {
		if (DisplayEnvironment.limitedDisplay)
			return false;
		return this.enabled;
	}

	/** Callback from the timer. */
	final void tick() {
		if (!this.component.isShowing()) {
			stop();
			return;
		}

		if (this.from == null) {
			// no animation is currently running
			this.stop();
		}

		// interpolate from the original bounds to the target one
		final double fraction =
				Interpolator.timeFraction(this.startTime, this.endTime,
						this.wasRunning);

		final Rectangle2D.Float interpolated =
				Interpolator.interpolate(this.from, this.to, fraction);

		setCurrent(interpolated);

		// stop the animation if we have completed
		if (fraction >= 1.0) {
			this.stop();
		}
	}

	/** Stops the timer. */
	private void stop() {
		final boolean wasRunning = isRunning();
		this.from = null;
		this.to = null;
		this.timer.stop();
		if (wasRunning) {
			onStopped();
		}
	}

	/**
	 * Called when the animation stops. Clients can override to perform additional processing.
	 */
	protected void onStopped() {
		// do nothing by default
	}

	/** Returns the current rectangle value. */
	public final Rectangle2D.Float getCurrent() {
		if (this.current == null) {
			this.current = computeTarget();
		}
		return this.current;
	}

	/** The current rectangle. */
	private Rectangle2D.Float current;

	/** The from rectangle, or null if the animation has stopped. */
	private Rectangle2D.Float from;

	/** The start time of the transition. */
	private long startTime;

	/** The target rectangle. */
	private Rectangle2D.Float to;

	/** The end time of the transition. */
	private long endTime;

	/** Whether the transition was running when initiated. */
	private boolean wasRunning;

	/** Returns the target rectangle. */
	public abstract Rectangle2D.Float computeTarget();

	/** Returns whether the animation is running. */
	public boolean isRunning() {
		return this.from != null;
	}

	/** The timer. */
	protected final Timer timer =
			new Timer(20, new AnimationTimerListener(this));

	/** Whether animation is enabled. */
	private boolean enabled;

	/** Applies the current rectangle value to the relevant graphical element. */
	protected abstract void applyBounds();

	private static final float speed = 50;

	private final Component component;
}
