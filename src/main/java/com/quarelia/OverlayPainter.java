package com.quarelia;

/**
 * A painter of an overlay drawn over a view's tile (a shape's highlight, say): the subclass paints the content,
 * and the buffered painter renders it into the given bounds.
 */
public abstract class OverlayPainter extends BufferedPainter {
}
