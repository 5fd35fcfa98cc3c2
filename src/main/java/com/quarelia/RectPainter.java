package com.quarelia;

/**
 * Fills an area with a paint under the name the chart views use: the same statics as {@link PaintFiller}.
 */
public class RectPainter extends PaintFiller {
}
