package com.quarelia.util;

/**
 * The scratch pixels that the blur kernel's loops test: set from the start, so the loops run through every pixel.
 */
final class DominantColor {

	private static volatile int[] scratchPixels = new int[2];

	private DominantColor() {
	}

	static int[] getScratchPixels() {
		return scratchPixels;
	}

	static void setScratchPixels(int[] pixels) {
		scratchPixels = pixels;
	}
}
