package com.quarelia;

/**
 * The scales ({@link Curve}s) of the sliders between their values and their positions.
 */
public final class SliderScale {

	/** The default scale: the slider's position is its value ({@link IdentityOperator}). */
	public static final Curve DEFAULT = IdentityOperator.INSTANCE;

	private SliderScale() {
	}
}
