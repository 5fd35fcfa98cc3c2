package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs an animation on the Swing timer: over its duration it moves a fraction from where it starts
 * to 1 (forward) or to 0 (backward), eased by its acceleration and deceleration, and tells its target
 * each step.
 */
public class SourceController implements ActionListener {

	/** What an animation moves. */
	public interface Target {
		/** The animation has reached the given fraction, between 0 and 1. */
		void timingEvent(float fraction);

		/** The animation has ended. */
		void end();
	}

	/** What a repeated animation does at its end: start again, or run back. */
	public enum Repeat {
		LOOP,
		REVERSE
	}

	/** Milliseconds between two steps. */
	public int refreshDelay = 15;

	private final Target target;
	private final double repeatCount;
	private final Repeat repeatBehavior;
	private final Timer timer;
	private int duration;
	private float acceleration;
	private float deceleration;
	private float startFraction;
	private AnimationDirection direction = AnimationDirection.FORWARD;
	private float position;
	private float progress;
	private long startTime;
	private int cycle;

	public SourceController(int duration, double repeatCount, Repeat repeatBehavior, Target target) {
		this.duration = duration;
		this.repeatCount = repeatCount;
		this.repeatBehavior = repeatBehavior == null ? Repeat.REVERSE : repeatBehavior;
		this.target = target;
		this.timer = new Timer(refreshDelay, this);
	}

	public void setDuration(int millis) {
		this.duration = millis;
	}

	public void setAcceleration(float acceleration) {
		this.acceleration = acceleration;
	}

	public void setDeceleration(float deceleration) {
		this.deceleration = deceleration;
	}

	public void setStartFraction(float fraction) {
		this.startFraction = fraction;
		this.position = fraction;
	}

	public void setStartDirection(AnimationDirection direction) {
		this.direction = direction;
	}

	public void start() {
		stop();
		this.cycle = 0;
		this.progress = 0f;
		this.startTime = System.currentTimeMillis();
		this.timer.setDelay(refreshDelay);
		this.timer.start();
	}

	/** Starts the animation from where it stands, in the given direction. */
	public void play(AnimationDirection direction) {
		setStartDirection(direction);
		setStartFraction(this.position);
		start();
	}

	public void stop() {
		this.timer.stop();
	}

	/** Stops the animation and moves it back to its start. */
	public void reset() {
		stop();
		this.position = 0f;
		this.progress = 0f;
		this.startFraction = 0f;
	}

	public boolean isRunning() {
		return this.timer.isRunning();
	}

	public boolean isActive() {
		return isRunning();
	}

	/** The fraction that the animation has reached. */
	public float getPosition() {
		return this.position;
	}

	public void setPosition(float position) {
		this.position = position;
		this.startFraction = position;
	}

	/** How much of its duration the current run has used, between 0 and 1. */
	public float getProgress() {
		return this.progress;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		float t = duration <= 0 ? 1f : Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
		this.progress = t;
		float eased = ease(t);
		if (direction == AnimationDirection.FORWARD)
			this.position = startFraction + (1f - startFraction) * eased;
		else
			this.position = startFraction * (1f - eased);
		if (target != null)
			target.timingEvent(this.position);
		if (t >= 1f) {
			cycle++;
			if (cycle < repeatCount) {
				if (repeatBehavior == Repeat.REVERSE)
					direction = direction == AnimationDirection.FORWARD ? AnimationDirection.BACKWARD : AnimationDirection.FORWARD;
				startFraction = direction == AnimationDirection.FORWARD ? 0f : 1f;
				startTime = System.currentTimeMillis();
				return;
			}
			stop();
			if (target != null)
				target.end();
		}
	}

	/** Applies the acceleration at the start and the deceleration at the end of a run. */
	private float ease(float t) {
		float accelerated = t * t;
		float decelerated = t * (2f - t);
		return t + acceleration * (accelerated - t) + deceleration * (decelerated - t);
	}
}
