package com.quarelia;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/** The program's own cursors: the blank one of a full-screen window, and those over the labels of a scrolling axis. */
public class CursorFactory
{
    /** Over a label of a vertical axis: the labels move up and down. */
    public static Cursor verticalLabelCursor()
    {
        return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
    }

    /** Over a label of a horizontal axis: the labels move left and right. */
    public static Cursor horizontalLabelCursor()
    {
        return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    }

    /** The blank cursor that a full-screen window shows while it hides its controls. */
    public static Cursor create()
    {
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), "blank");
    }
}
