package com.quarelia;

/**
 * The scalings that a settings slider maps its values with ({@link Curve}); {@link #DEFAULT} maps each value onto
 * itself, as the sliders that pass {@link IdentityOperator#INSTANCE} do.
 */
public final class SliderScaling {

	private SliderScaling() {
	}

	/** The plain, linear scaling. */
	public static final Curve DEFAULT = IdentityOperator.INSTANCE;
}
