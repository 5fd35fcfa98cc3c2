package com.quarelia;

/**
 * The event a {@link ValueSlider} hands its {@link QueryListener}s: a gesture of the slider, with its phase
 * (kind) and the value it reached.
 */
public class RangeEvent extends GestureEvent {

	public RangeEvent(final ValueSlider source, final int id, final int kind, final double magnitude) {
		super(source, id, kind, magnitude);
	}
}
