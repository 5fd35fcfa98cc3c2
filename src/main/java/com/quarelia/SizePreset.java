package com.quarelia;

/**
 * The sizes that a screenshot export offers: the size of the canvas as it is on screen, a custom size that
 * the user types, and the A4 page in both orientations (in pixels at 96 dots per inch).
 */
public enum SizePreset {
	AS_SEEN_ON_SCREEN(0, 0),
	A4_PORTRAIT(794, 1123),
	A4_LANDSCAPE(1123, 794),
	CUSTOM(0, 0);

	public final int width;
	public final int height;

	SizePreset(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The fixed preset of exactly this size, else CUSTOM. */
	public static SizePreset forSize(int width, int height) {
		for (SizePreset preset : values()) {
			if (preset.width > 0 && preset.width == width && preset.height == height) {
				return preset;
			}
		}
		return CUSTOM;
	}
}
