/*
 * Holds one Transferable in a static field, apart from the system clipboard: setContents replaces
 * it and getContents returns it, null until set.
 */
package com.quarelia;

import java.awt.datatransfer.Transferable;

public class ClipboardSupport
{
    private static Transferable contents;
    private static boolean available;

    public static Transferable getContents()
    {
        return contents;
    }

    public static boolean isAvailable()
    {
        return available;
    }

    public static void setContents(Transferable transferable)
    {
        contents = transferable;
    }
}
