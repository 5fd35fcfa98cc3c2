package com.quarelia.util;

/**
 * The shared scratch pixel buffer of the image filters ({@link ShadowFilter}): it is made once, when the class loads,
 * and the filters run their pixel loops while it is there.
 */
public class ImageColors {

	private static int[] scratchPixels;

	static {
		if (getScratchPixels() == null) {
			setScratchPixels(new int[4]);
		}
	}

	public static int[] getScratchPixels() {
		return scratchPixels;
	}

	public static void setScratchPixels(final int[] pixels) {
		scratchPixels = pixels;
	}
}
