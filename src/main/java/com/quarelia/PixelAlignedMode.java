package com.quarelia;

/**
 * Places text and shapes on whole pixels (see GraphicsUtil.roundIfEnabled).
 */
public class PixelAlignedMode extends RenderingMode {
}
