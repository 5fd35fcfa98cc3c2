package com.quarelia;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

/**
 * The system clipboard, where this machine has one (a headless server has none).
 */
public class Clipboard3
{
    /** Whether this machine has a system clipboard. */
    public static boolean isAvailable()
    {
        return !GraphicsEnvironment.isHeadless();
    }

    /** Whether the system clipboard can be reached now. */
    public static boolean isAccessible()
    {
        return systemClipboard() != null;
    }

    /** What the clipboard holds, or null where it holds nothing or can't be reached. */
    public static Transferable getContents()
    {
        final Clipboard clipboard = systemClipboard();
        if (clipboard == null)
            return null;
        try
        {
            return clipboard.getContents(null);
        }
        catch (IllegalStateException e)
        {
            return null; // another program holds the clipboard
        }
    }

    public static void setContents(Transferable contents)
    {
        final Clipboard clipboard = systemClipboard();
        if (clipboard != null)
            clipboard.setContents(contents, null);
    }

    /** Puts the contents on the clipboard; false where that failed. */
    public static boolean copy(Transferable contents)
    {
        final Clipboard clipboard = systemClipboard();
        if (clipboard == null)
            return false;
        try
        {
            clipboard.setContents(contents, null);
            return true;
        }
        catch (IllegalStateException e)
        {
            return false; // another program holds the clipboard
        }
    }

    private static Clipboard systemClipboard()
    {
        if (!isAvailable())
            return null;
        try
        {
            return Toolkit.getDefaultToolkit().getSystemClipboard();
        }
        catch (HeadlessException | SecurityException e)
        {
            return null;
        }
    }
}
