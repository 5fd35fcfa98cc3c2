package com.quarelia;

/**
 * Places text and shapes where their measures fall, without rounding to pixels.
 */
public class StandardMode extends RenderingMode {
}
