/*
 * Stores the graphics, paint and rectangle of the latest fillArea call in static fields; nothing
 * is drawn.
 */
package com.quarelia;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

public class AreaFiller
{
    private static Graphics2D fillAreaGraphics2D;
    private static Paint fillAreaPaint;
    private static Rectangle fillAreaRectangle;

    /**
     * Each call overwrites all three fields, so only the most recent arguments are kept.
     */
    public static void fillArea(Graphics2D graphics2D, Paint paint, Rectangle rectangle)
    {
        fillAreaGraphics2D = graphics2D;
        fillAreaPaint = paint;
        fillAreaRectangle = rectangle;
    }
}
