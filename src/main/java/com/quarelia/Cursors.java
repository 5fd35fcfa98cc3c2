package com.quarelia;

import java.awt.Cursor;

public class Cursors
{
    private static Cursor dragCursor;
    private static Cursor moveCursor;

    public static Cursor getDragCursor()
    {
        return dragCursor;
    }

    public static Cursor moveCursor()
    {
        return moveCursor;
    }
}
