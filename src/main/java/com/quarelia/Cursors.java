package com.quarelia;

import java.awt.Cursor;

/** The mouse cursors of the views' tools (the system's own cursors). */
public class Cursors
{
    private static Cursor dragCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    private static Cursor moveCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    private static Cursor zoomCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    private static Cursor selectCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    private static Cursor hoverCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    private static Cursor toolCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    private static Cursor panelCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

    public static Cursor getDragCursor()
    {
        return dragCursor;
    }

    public static Cursor moveCursor()
    {
        return moveCursor;
    }

    /** The cursor over a preview panel, whose parts are clicked to choose them. */
    public static Cursor panelCursor()
    {
        return panelCursor;
    }

    /** The cursor of the zoom tool. */
    public static Cursor getZoomCursor()
    {
        return zoomCursor;
    }

    /** The cursor of the selection tool where no item is under the mouse. */
    public static Cursor getSelectCursor()
    {
        return selectCursor;
    }

    /** The cursor over an item that a click selects. */
    public static Cursor getHoverCursor()
    {
        return hoverCursor;
    }

    /** The cursor of a drawing tool over the chart. */
    public static Cursor toolCursor()
    {
        return toolCursor;
    }

    /** The plain arrow. */
    public static Cursor getDefaultCursor()
    {
        return Cursor.getDefaultCursor();
    }
}
