package com.quarelia;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;

public class ClipboardUtil
{
    /** The model of the given flavour on the clipboard, or null (see {@link ClipboardTransfer#readFromClipboard}). */
    public static Model2 read(DataFlavor flavor, Component parentWindow, boolean showIncompatibleChoiceError)
    {
        return ClipboardTransfer.readFromClipboard(flavor, parentWindow, showIncompatibleChoiceError);
    }
}
