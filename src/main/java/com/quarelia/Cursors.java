package com.quarelia;

public class Cursors
{
    private static Object dragCursor;
    private static Object moveCursor;

    public static Object getDragCursor()
    {
        return dragCursor;
    }

    public static Object moveCursor()
    {
        return moveCursor;
    }
}
