package com.quarelia;

public interface Scaler {

	/**
	 * Transforms a value.
	 */
	public float scale(float value);

}
