package com.quarelia;

import java.awt.Graphics2D;

/**
 * Graphics that collect line segments and draw them together (GraphicsUtil.drawLine).
 */
public abstract class BatchedGraphics extends Graphics2D
{
    /** Adds the segment from (x1, y1) to (x2, y2) to the batch. */
    public abstract void addLine(int x1, int y1, int x2, int y2);
}
