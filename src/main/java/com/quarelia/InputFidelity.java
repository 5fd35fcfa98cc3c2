package com.quarelia;

/**
 * How closely image generation keeps to the input images.
 */
public enum InputFidelity {
	LOW,
	HIGH
}
