/*
 * Slider that remembers the largest value passed to recordValue and restarts a FocusDelayTimer,
 * built with this slider, the CommitHandler and 500, on every setValue. The timer paints after the
 * slider and is cancelled once the slider is removed from its parent.
 */
package com.quarelia.standardviews;

import com.quarelia.CommitHandler;
import com.quarelia.FocusDelayTimer;

import java.awt.Graphics;

import javax.swing.JSlider;

public class MaxTrackingSlider
		extends JSlider {

	private int maxValue;
	private FocusDelayTimer markers;

	public MaxTrackingSlider(CommitHandler component, int min, int max) {
		super(min, max);
		this.markers = new FocusDelayTimer(this, component, 500);
	}

	@Override
	public void updateUI() {
		this.setUI(new CustomSliderUI(this));
		updateLabelUIs();
	}

	public int currentValue() {
		return this.getValue();
	}

	/**
	 * The maximum never drops here, so recording 5 then 3 leaves max 5 and value 3.
	 */
	public void recordValue(int value) {
		this.maxValue = Math.max(this.maxValue, value);
		setValue(value);
	}

	public int getMaxValue() {
		return this.maxValue;
	}

	/**
	 * Can lower the maximum and pulls the value down to it, so value 8 becomes 6 after
	 * setMaxValue(6).
	 */
	public void setMaxValue(int value) {
		this.maxValue = value;
		this.setValue(Math.min(getValue(), this.maxValue));
	}

	protected void resetState() {
	}

	@Override
	public void setValue(int n) {
		super.setValue(n);
		markers.restart();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		markers.paint(g);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		markers.cancel();
	}

}
