package com.quarelia;

import java.awt.Cursor;

public class CursorUtil
{
    private static Cursor waitCursor;

    public static Cursor getWaitCursor()
    {
        return waitCursor;
    }
}
