package com.quarelia;

import java.awt.Cursor;

/** The mouse cursors of the views' tools (the system's own cursors). */
public class Cursors
{
    private static Cursor dragCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    private static Cursor moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    private static Cursor zoomCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

    public static Cursor getDragCursor()
    {
        return dragCursor;
    }

    public static Cursor moveCursor()
    {
        return moveCursor;
    }

    /** The cursor of the zoom tool. */
    public static Cursor getZoomCursor()
    {
        return zoomCursor;
    }
}
