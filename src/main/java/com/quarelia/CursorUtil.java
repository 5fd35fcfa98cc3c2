/*
 * getWaitCursor returns the static field as it stands, and restoreDefault only increments a
 * private call counter without changing any cursor.
 */
package com.quarelia;

import java.awt.Cursor;

public class CursorUtil
{
    private static Cursor waitCursor;
    private static int restoreDefaultCount;

    public static Cursor getWaitCursor()
    {
        return waitCursor;
    }

    public static void restoreDefault()
    {
        restoreDefaultCount++;
    }
}
