package com.quarelia;

/**
 * How text and shapes are placed when painted: the standard mode, or aligned to whole pixels
 * (GraphicsUtil.enable and disable).
 */
public abstract class RenderingMode {

	private static RenderingMode current = new StandardMode();

	/** Makes {@code mode} the mode in use. */
	public static void apply(RenderingMode mode) {
		current = mode;
	}
}
