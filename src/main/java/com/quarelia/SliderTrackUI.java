package com.quarelia;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Slider look that gives its owner the track bounds, so that labels can be laid out beside the
 * track; the thumb has one scaled size.
 */
public class SliderTrackUI extends BasicSliderUI {

	private static final int THUMB_WIDTH = 11;
	private static final int THUMB_HEIGHT = 20;

	public SliderTrackUI(JSlider slider) {
		super(slider);
	}

	/**
	 * @return the height of the thumb at the current scale
	 */
	public static int getThumbHeight() {
		return UiScale.scaleCoordinate(THUMB_HEIGHT);
	}

	/**
	 * @return the bounds of the track, as last laid out
	 */
	public Rectangle getTrackRect() {
		return new Rectangle(trackRect);
	}

	@Override
	protected Dimension getThumbSize() {
		if (slider.getOrientation() == JSlider.VERTICAL) {
			return new Dimension(getThumbHeight(), UiScale.scaleCoordinate(THUMB_WIDTH));
		}
		return new Dimension(UiScale.scaleCoordinate(THUMB_WIDTH), getThumbHeight());
	}
}
