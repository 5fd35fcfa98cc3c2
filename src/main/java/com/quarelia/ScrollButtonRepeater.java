/*
 * Scrolls a scroll bar while its up or down button is held. One mouse listener, shared by both
 * buttons, works with a repeat timer, and each step is animated. scrollBy records a start and a
 * target value and restarts a 20 ms animation timer. isActive interpolates between the two values
 * over 300 ms and sets the bar, and applyTheme clears that state and stops the timer.
 */
package com.quarelia;

import javax.swing.AbstractButton;
import javax.swing.JScrollBar;
import javax.swing.Timer;

/**
 * Makes a scroll bar scroll when the user holds down a scroll bar button.
 */
public class ScrollButtonRepeater {
	/**
	 * Interval in milliseconds between repeated steps once the initial delay has passed.
	 */
	private static final int repeatDelay = 100;

	/** The up button. */
	protected final AbstractButton upButton;

	/** The down button. */
	protected final AbstractButton downButton;

	/** The scroll bar that will be scrolled. */
	protected final JScrollBar scrollBar;

	final float speedFactor;

	/** Fires repeatedly to scroll the scroll bar. */
	protected RepeatTickListener repeatAction;

	/** Timer which fires to perform the next step in a scroll. */
	protected Timer repeatTimer;

	private static final float maxAnimationMillis = 50.0f;

	/**
	 * A null startValue and targetValue mean no animation is in progress.
	 */
	private Integer		startValue;
	private Integer		targetValue;
	private boolean		animating		= false;
	private long		startTime;
	private long		endTime;

	/**
	 * Fires every 20 ms. Coalescing merges queued ticks when the event thread falls behind.
	 */
	protected final Timer animationTimer	= new Timer( 20, new RefreshActionListener4( this ) );

	public ScrollButtonRepeater(AbstractButton upButton, AbstractButton downButton, JScrollBar scrollBar, int initialDelay, float speedFactor) {
		this.animationTimer.setRepeats( true );
		this.animationTimer.setCoalesce( true );

		this.upButton = upButton;
		this.downButton = downButton;
		this.scrollBar = scrollBar;
		this.speedFactor = speedFactor;

		// Repeatedly scroll the scroll bar while a button is held down.
		ButtonPressListener mouseListener = new ButtonPressListener( this );
		this.upButton.addMouseListener( mouseListener );
		this.downButton.addMouseListener( mouseListener );

		this.repeatAction = new RepeatTickListener( this );
		this.repeatTimer = new Timer( repeatDelay, this.repeatAction );
		// The first repeat waits initialDelay, and later repeats wait repeatDelay.
		this.repeatTimer.setInitialDelay( initialDelay );
	}

	final void scrollBy(JScrollBar scrollBar, int direction, int magnitude) {
		int[] flags = ComponentUtil.getFlags();

		int delta;
		if (direction > 0) {
			delta = scrollBar.getUnitIncrement( direction );
			if (flags == null) {
				delta = -scrollBar.getUnitIncrement( direction );
			}
		} else {
			delta = -scrollBar.getUnitIncrement( direction );
		}
		delta *= magnitude;

		int startValue = scrollBar.getValue();
		int targetValue = startValue + delta;
		// A step taken during an animation adds to the pending target, so two quick steps of 16
		// from value 100 aim at 132 rather than 116.
		if (this.targetValue != null)
			targetValue = this.targetValue + delta;

		// If adding the delta overflows int, the target lands on the wrong side of the start and
		// is clamped to the bar's maximum or minimum.
		if (delta > 0 && targetValue < startValue) {
			targetValue = scrollBar.getMaximum();
		} else if (delta < 0 && targetValue > startValue) {
			targetValue = scrollBar.getMinimum();
		}
		// No movement means no animation and no timer restart.
		if (startValue == targetValue)
			return;

		// True only when this step extends a target that was still pending.
		this.animating = this.targetValue != null;
		this.startValue = startValue;
		this.startTime = System.currentTimeMillis();
		this.targetValue = targetValue;
		this.endTime = this.startTime + 300; // animation duration in ms

		this.animationTimer.restart();
	}

	protected void scroll(int direction) {
		scrollBy( this.scrollBar, direction, 1 );
	}

	final void isActive() {
		if (!this.upButton.isShowing()) {
			applyTheme();
			return;
		}
		if (this.startValue == null) {
			applyTheme();
		}

		double k = com.quarelia.util.Interpolator.timeFraction( this.startTime, this.endTime, this.animating );

		int newValue = com.quarelia.util.Interpolator.interpolate( this.startValue, this.targetValue, (float) k );
		this.scrollBar.setValue( newValue );

		// Once the time fraction reaches 1, the bar sits at the target and the animation state is
		// cleared.
		if (k >= 1.0) {
			applyTheme();
		}
	}

	/**
	 * Resets the animation so that the next scrollBy starts from the bar's actual value.
	 */
	private void applyTheme() {
		this.startValue = null;
		this.targetValue = null;
		this.animationTimer.stop();
		this.animating = false;
	}
}
